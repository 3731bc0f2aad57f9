// Stand-in for the ss.union game SDK (not served): marker type of a core network request.
package com.ss.union.game.sdk.common.net.http.base.in;

public interface ICoreNetRequest {
}
