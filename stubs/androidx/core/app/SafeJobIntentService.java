// The app's guard around AndroidX's JobIntentService (not in any served library): on some systems
// taking the next queued work throws a SecurityException once the job's permission is gone; the
// service then stops instead of crashing. It sits in androidx.core.app because the method it
// guards is package-private there.
package androidx.core.app;

public abstract class SafeJobIntentService extends JobIntentService {
    @Override
    GenericWorkItem dequeueWork() {
        try {
            return super.dequeueWork();
        } catch (SecurityException e) {
            return null;
        }
    }
}
