package com.hihonor.push.framework.aidl;

import android.os.Parcelable;

/**
 * A value carried in a call to or an answer from the push service (IPushInvoke).
 */
public interface IMessageEntity extends Parcelable {
}
