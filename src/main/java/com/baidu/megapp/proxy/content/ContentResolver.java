/*
 * Stands in for the platform content resolver on behalf of one package: each data call rewrites
 * the caller's URI into a proxy URI with UriUtils.toProxyUri and forwards it to the wrapped
 * platform resolver. Observers are registered as wrappers that turn proxy URIs back into the
 * caller's form before calling the original observer. The package's ProxyEnvironment stores each
 * observer-wrapper pair so that unregisterContentObserver can find the wrapper.
 * Persistable-permission calls pass their URIs through unchanged.
 */
package com.baidu.megapp.proxy.content;

import android.content.ContentProviderClient;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.content.UriPermission;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;

import com.baidu.megapp.ProxyEnvironment;
import com.baidu.megapp.proxy.provider.UriUtils;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("deprecation")
public class ContentResolver {

	public Context mContext = null;
	
	/**
	 * Platform resolver that receives every forwarded call.
	 */
	public android.content.ContentResolver mResolver = null;
	
	/**
	 * Becomes the second path segment of each proxy URI; a null or empty value falls back to
	 * UriUtils.PACKAGE_NAME_DEFAULT inside toProxyUri.
	 */
	public String mPackageName = null;
	
	public ContentResolver(Context context, android.content.ContentResolver origin, String packageName) {
		mContext = context;
		mResolver = origin;
		mPackageName = packageName ;
	}
	
	/**
	 * Builds a new wrapper on each call, so registering the same observer twice gives two distinct
	 * wrappers. The main-looper Handler means change callbacks are posted to the main thread. A
	 * null observer raises a RuntimeException before anything is registered.
	 */
	private final ContentObserver wrapContentObserver(final ContentObserver origin){
		if(null == origin){
			throw new RuntimeException("content resolver: wrapContentObserver(), paramter originalObserver should not be null");
		}
		
		ContentObserver proxyObserver = new ContentObserver( new Handler(Looper.getMainLooper())) {
			
			@Override
			public boolean deliverSelfNotifications(){
				// Delegated so the original observer's own choice still decides whether
				// self-notifications arrive.
				return origin.deliverSelfNotifications() ;
			}

			@Override
			public void onChange(boolean selfChange) {
				origin.onChange(selfChange);
			}
			
			@Override
			public void onChange(boolean selfChange, Uri uri){
				// translate the proxy uri back to the plugin's original uri
				UriUtils.ParsedUri parsedUri = UriUtils.toOriginalUri(uri);
				origin.onChange(selfChange, parsedUri.uri);
			}
		};
		
		return proxyObserver ;
	}
	
	public String[] getStreamTypes(Uri url, String mimeTypeFilter){
		Uri proxyUri = UriUtils.toProxyUri(url, mPackageName);
		return mResolver.getStreamTypes(proxyUri, mimeTypeFilter);
	}
	
	public ContentProviderResult[] applyBatch(String authorities, ArrayList<ContentProviderOperation> operations) throws RemoteException,OperationApplicationException {
		// The batch goes to the proxy authority chosen for the current process, and each
		// operation's URI is sent as given.
		return mResolver.applyBatch(UriUtils.getProviderProxyAuth(), operations);
	}
	
	public void notifyChange(Uri uri, ContentObserver observer){
		Uri proxyUri = UriUtils.toProxyUri(uri, mPackageName);
		// Notification is sent on the proxy URI, the same form that wrapped observers were
		// registered under.
		mResolver.notifyChange(proxyUri, null);
	}
	
	public void notifyChange(Uri uri, ContentObserver observer, boolean syncToNetwork){
		Uri proxyUri = UriUtils.toProxyUri(uri, mPackageName);
		mResolver.notifyChange(proxyUri, null, syncToNetwork);
	}
	
	public void notifyChange(Uri uri, ContentObserver observer, int flags) {
		Uri proxyUri = UriUtils.toProxyUri(uri, mPackageName);
		mResolver.notifyChange(proxyUri, null, flags);
	}
	
	public void takePersistableUriPermission(Uri uri, int modeFlags){
		// The URI is passed as given, not converted to proxy form.
		mResolver.takePersistableUriPermission(uri, modeFlags);
	}

	public void releasePersistableUriPermission(Uri toRelease, int modeFlags){
		mResolver.releasePersistableUriPermission(toRelease, modeFlags) ;
	}
	
	public List<UriPermission> getPersistedUriPermissions(){
		return mResolver.getPersistedUriPermissions();
	}

	public List<UriPermission> getOutgoingPersistedUriPermissions(){
		return mResolver.getOutgoingPersistedUriPermissions();
	}
	
	public void startSync(Uri uri, Bundle extras) {
        alertOnInvoke("startSync");
        mResolver.startSync(uri, extras) ;
    }
	
    public void cancelSync(Uri uri) {
        alertOnInvoke("cancelSync");
        mResolver.cancelSync(uri);
    }
    
	public final ContentProviderClient acquireContentProviderClient(String name){
    	alertOnInvoke("acquireContentProviderClient");
    	return mResolver.acquireContentProviderClient(name);
    }
        
	public final Uri insert(Uri url, ContentValues values) {
		return mResolver.insert(UriUtils.toProxyUri(url, mPackageName), values) ;
	}
	
	public final int delete(Uri url, String selection,
			String[] selectionArgs) {
		return mResolver.delete(UriUtils.toProxyUri(url, mPackageName), selection, selectionArgs);
	}
	
	public final int update(Uri uri, ContentValues values,
			String selection, String[] selectionArgs) {
		return mResolver.update(UriUtils.toProxyUri(uri, mPackageName), values, selection, selectionArgs);
	}
	
	public final Cursor query(Uri uri, String[] projection, Bundle queryArgs, CancellationSignal cancellationSignal) {
		return mResolver.query(UriUtils.toProxyUri(uri, mPackageName), projection, queryArgs, cancellationSignal) ;
	}
    
    public final Cursor query(Uri uri, String[] projection,
			String selection, String[] selectionArgs, String sortOrder) {
    	 // Only the URI is rewritten; projection, selection, arguments and sort order pass through
    	 // unchanged.
    	 return mResolver.query(UriUtils.toProxyUri(uri, mPackageName), projection, selection, selectionArgs, sortOrder) ;
	}
	
	public final Cursor query(Uri uri, String[] projection,
			String selection, String[] selectionArgs, String sortOrder, CancellationSignal cancellationSignal) {
    	return mResolver.query(UriUtils.toProxyUri(uri, mPackageName), projection, selection, selectionArgs, sortOrder, cancellationSignal);
    }
    
	public final void registerContentObserver(Uri uri,  boolean notifyForDescendents, ContentObserver observer) {
		Uri proxyUri = UriUtils.toProxyUri(uri, mPackageName);
		ContentObserver proxyObserver = wrapContentObserver(observer);

		// The pairing is stored before registration so that unregisterContentObserver can later
		// map the caller's observer to this wrapper. The platform holds only the wrapper.
		ProxyEnvironment.getInstance(mPackageName).registerContentObserver(observer, proxyObserver);
		
		mResolver.registerContentObserver(proxyUri, notifyForDescendents, proxyObserver);
	}

	public final void unregisterContentObserver(ContentObserver observer) {
		// The caller's observer was never registered with the platform, so the stored wrapper must
		// be looked up and unregistered instead.
		ContentObserver proxyObserver = ProxyEnvironment.getInstance(mPackageName).resolveContentObserver(observer);
		mResolver.unregisterContentObserver(proxyObserver);
	}
	
	public final ParcelFileDescriptor openFileDescriptor(Uri uri, String mode) throws FileNotFoundException {
			// Delegates with no cancellation signal.
			return openFileDescriptor(uri, mode, null);
	}
	
	public final ParcelFileDescriptor openFileDescriptor(Uri uri,
			String mode, CancellationSignal signal) throws FileNotFoundException {
		return mResolver.openFileDescriptor(UriUtils.toProxyUri(uri, mPackageName), mode, signal);
	}
	
	public final InputStream openInputStream(Uri uri) throws FileNotFoundException {
		return mResolver.openInputStream(UriUtils.toProxyUri(uri, mPackageName));
	}
	
    /**
     * Throws a RuntimeException naming the method. startSync, cancelSync and
     * acquireContentProviderClient call it first, so each of them ends with this exception.
     */
    private void alertOnInvoke(String methodName){
    	throw new RuntimeException("ContentResolver: method " + methodName + "is not implemented in the proxy provider for now");
    }
}
