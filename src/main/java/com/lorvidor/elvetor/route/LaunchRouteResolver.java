package com.lorvidor.elvetor.route;

import android.content.Intent;

import io.reactivex.Observable;

/**
 * Resolves where a start goes: a start from a push with a video goes to that video; any other
 * start has no route, which the splash reads as "go to the main screen".
 */
public class LaunchRouteResolver {
    private static boolean pendingRoute;

    public Observable<LaunchRoute> resolve(Intent intent) {
        long vid = LaunchRoute.getPushVid(intent);
        if (vid <= 0L) {
            return Observable.error(new IllegalStateException("no launch route"));
        }
        return Observable.just(new LaunchRoute(vid));
    }

    /** Nothing keeps routes across starts, so there is never one pending. */
    public LaunchRouteResolver init() {
        pendingRoute = false;
        return this;
    }

    public static boolean hasPendingRoute() {
        return pendingRoute;
    }
}
