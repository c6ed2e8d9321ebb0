/*
 * Converts URIs between the caller's form and the proxy form that routes content requests through
 * one proxy provider. toProxyUri moves the original authority and the package name into the first
 * two path segments under the proxy authority. toOriginalUri reverses this and also returns the
 * package name. getProviderProxyAuth chooses the proxy authority per process. Fragment and encoded
 * query are carried across in both directions.
 */
package com.baidu.megapp.proxy.provider;

import android.net.Uri;
import android.text.TextUtils;

import com.baidu.megapp.util.ContextUtil;
import com.baidu.megapp.util.ProcessUtil;

import java.util.List;

public class UriUtils {

	public static final String PACKAGE_NAME = ContextUtil.getPackageName();
	
	/**
	 * Derived from the host package name, as are both proxy authorities below.
	 */
	public static final String PACKAGE_NAME_DEFAULT = PACKAGE_NAME + ".aps.default.pkg";

	public static final String AUTH_PROXY_PROVIDER = PACKAGE_NAME + ".aps.proxy";
	
	public static final String AUTH_EXT_PROXY_PROVIDER = PACKAGE_NAME + ".aps.proxy.ext";
	
	/**
	 * Pairs a rebuilt original URI with the package name read from the proxy path.
	 */
	public static class ParsedUri{
		public Uri uri ;
		
		public String packageName ;
		
		public ParsedUri(Uri uri, String packageName){
			this.uri = uri ;
			this.packageName = packageName ;
		}
	}
	
	// proxy uri layout: scheme://proxyAuth/originalAuth/packageName/originalPath...
	public static final ParsedUri toOriginalUri(Uri uri){
		// A null URI, or a path with fewer than two segments, yields null instead of a ParsedUri.
		if(null == uri){
			return null;
		}
		
		ParsedUri result = null ;
		
		List<String> segments = uri.getPathSegments();
		if(null == segments || segments.size() < 2){
			return result ;
		}
		
		String scheme = uri.getScheme();
		String originalAuth = segments.get(0);
		String originalPKG = segments.get(1);
		String fragment = uri.getFragment() ;
		String query = uri.getEncodedQuery() ;
		
		Uri.Builder builder = new Uri.Builder();
		// The scheme is kept, the proxy authority is dropped, and path segment 0 becomes the
		// authority.
		builder.scheme(scheme).authority(originalAuth);
		
		for(int i = 2, count = segments.size(); i < count; ++i){
			builder.appendPath(segments.get(i));
		}

		if (!TextUtils.isEmpty(fragment)) {
			builder.fragment(fragment);
		}
		
		if(!TextUtils.isEmpty(query)){
			// The query is copied in encoded form, so escaping is not applied a second time.
			builder.encodedQuery(query);
		}
		
		Uri originalUri = builder.build() ;
		
		result = new ParsedUri(originalUri, originalPKG) ;
		
		return result ;
	}
	
	public static final Uri toProxyUri(Uri originalUri, String packageName){
		if(null == originalUri){
			throw new RuntimeException("content resolver: toProxyUri(), parameter originalUri should not be null");
		}
				
		String scheme = originalUri.getScheme();
		String originalAuth = originalUri.getAuthority();
		String fragment = originalUri.getFragment() ;
		String query = originalUri.getEncodedQuery() ;
		List<String> originalPaths = originalUri.getPathSegments() ;
		
		if(null == originalPaths){
			throw new RuntimeException("content resolver: parameter originalUri should has path");
		}
		
		// Null and empty names both take the default, so the package segment is never empty.
		if(TextUtils.isEmpty(packageName)){
			packageName = PACKAGE_NAME_DEFAULT;
		}
		
		Uri.Builder builder = new Uri.Builder();
		builder.scheme(scheme).authority(getProviderProxyAuth()).appendPath(originalAuth).appendPath(packageName);
		for(String path : originalPaths){
			builder.appendPath(path);
		}
		
		if (!TextUtils.isEmpty(fragment)) {
			builder.fragment(fragment);
		}

		if (!TextUtils.isEmpty(query)) {
			builder.encodedQuery(query);
		}
		
		return builder.build() ;
	}
	
	public static final String getProviderProxyAuth(){
		// Process index 0 uses the main proxy authority, and every other index uses the .ext one.
		return ProcessUtil.getProcessIndex() == 0 ? AUTH_PROXY_PROVIDER : AUTH_EXT_PROXY_PROVIDER ;
	}
}
