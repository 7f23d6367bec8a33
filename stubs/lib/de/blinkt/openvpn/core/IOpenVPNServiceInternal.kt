// Stand-in for the OpenVPN library's service interface (de.blinkt.openvpn, served by no registry),
// an AIDL interface there; here the binder is the service's own, in the same process.
package de.blinkt.openvpn.core

import android.os.Binder
import android.os.IBinder
import android.os.IInterface

interface IOpenVPNServiceInternal : IInterface {

    fun stopVPN(replaceConnection: Boolean): Boolean

    abstract class Stub : Binder(), IOpenVPNServiceInternal {
        override fun asBinder(): IBinder = this

        companion object {
            /**
             * A binder from another process gives null here, where the AIDL stub would wrap it in
             * a proxy.
             */
            fun asInterface(binder: IBinder?): IOpenVPNServiceInternal? = binder as? IOpenVPNServiceInternal
        }
    }
}
