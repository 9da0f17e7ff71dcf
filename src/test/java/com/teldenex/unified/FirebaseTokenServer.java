package com.teldenex.unified;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Google's token server (reached through Play services), which this machine lacks: firebase-iid's
 * token request (its obfuscated GmsRpc, zzt) gets at once a token for the app instance, the sender
 * and the scope it names.
 */
@Implements(className = "com.google.firebase.iid.zzt")
public class FirebaseTokenServer {

    @Implementation
    protected Task<String> zza(String instanceId, String senderId, String scope) {
        return Tasks.forResult(instanceId + ":" + senderId + ":" + scope);
    }
}
