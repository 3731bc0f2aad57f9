// Stand-in for the MSA OAID SDK (com.bun.miitmdid.interfaces, not served by any registry): the answer of MdidSdkHelper.InitSdk.
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {

    void OnSupport(boolean isSupported, IdSupplier supplier);
}
