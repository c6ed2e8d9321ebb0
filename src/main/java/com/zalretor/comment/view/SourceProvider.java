/*
 * Contract for a source that fetches asynchronously and reports its local file path.
 */
package com.zalretor.comment.view;

import io.reactivex.Observable;

public interface SourceProvider {

    Observable<String> fetch();

    String getSourceLocalPath();
}
