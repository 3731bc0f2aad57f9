// Stand-in for the screen-adaptation library me.shushu.autosize (no artifact has this package): the activities that
// take no part in adaptation. AutoSize leaves them at the system density.
package me.shushu.autosize.external;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class ExternalAdaptManager {

    private final Set<String> cancelAdaptClassNames = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());

    public ExternalAdaptManager() {
    }

    public ExternalAdaptManager addCancelAdaptOfActivity(Class<?> targetClass) {
        if (targetClass != null) {
            cancelAdaptClassNames.add(targetClass.getCanonicalName() != null ? targetClass.getCanonicalName() : targetClass.getName());
        }
        return this;
    }

    public boolean isCancelAdapt(Class<?> targetClass) {
        if (targetClass == null) {
            return false;
        }
        String name = targetClass.getCanonicalName() != null ? targetClass.getCanonicalName() : targetClass.getName();
        return cancelAdaptClassNames.contains(name);
    }
}
