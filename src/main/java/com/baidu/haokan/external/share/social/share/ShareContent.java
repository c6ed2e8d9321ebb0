/*
 * Holds everything one share action needs: text, link, image and file URIs, email and SMS text, a
 * mini-program path, retry and layout settings, and a StatisticsBean. It moves between Android
 * components as a Parcelable, with writeToParcel and CREATOR keeping the same field order. A
 * screenshot Bitmap is never written into the parcel: writeToParcel first saves it as a PNG in a
 * fixed cache file, and the receiver reads it back from that file through getScreenshot or
 * loadScreenshot. Setters that return the instance can be chained, and compressToJpeg gives JPEG
 * bytes of the screenshot kept to about 1 MB where quality allows.
 */
package com.baidu.haokan.external.share.social.share;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.baidu.haokan.external.share.common.util.Utils;
import com.baidu.haokan.external.share.social.statistics.StatisticsBean;
import com.baidu.rm.utils.StorageUtils2;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public final class ShareContent implements Parcelable {
    public String mTitle;
    public String mContent;
    public String mLinkUrl;
    public String mLightAppId;
    public String sourceName;
    public Uri imageUri;
    public String emailSubject;
    public String emailBody;
    /**
     * Lives only in memory, so it reaches another process only as the cache file that
     * saveScreenshot writes.
     */
    public Bitmap screenshot;
    /**
     * Once true, getScreenshot and loadScreenshot read the cache file rather than trusting this
     * field, and saveScreenshot will not write again.
     */
    public boolean screenshotSaved;
    public int sortOrderValue;

    public int sceneType;
    public String weixinContent;
    public String smsContent;
    public String miniProgramPath;
    public int shareMode;
    public int retryCount;
    public int retryLimit;
    public int maxCount;
    public int layoutType;
    public Uri fileUri;
    /**
     * Passed to Bitmap.compress by getScreenshotPng and defaults to 100; compressToJpeg uses its
     * own quality instead.
     */
    public int imageQuality;
    public byte[] thumbData;
    public String mBduss;
    public String audioUrl;
    public String cookie;
    public String extraInfo;
    public Location location;
    public byte[] previewData;
    public StatisticsBean statistics;
    public String userInfo;
    public String shareSource;
    /**
     * Reads each value in exactly the order writeToParcel writes it, so a field added on one side
     * must be added at the same position on the other, or every later read gets the wrong value.
     */
    public static final Creator<ShareContent> CREATOR = new Creator<ShareContent>() {

        @Override
        public ShareContent createFromParcel(Parcel source) {
            String title = source.readString();
            String contentText = source.readString();
            String linkUrl = source.readString();
            int screenshotSaved = source.readInt();
            String emailSubject = source.readString();
            String emailBody = source.readString();
            final int sceneType = source.readInt();

            String weixinContent = source.readString();
            String smsContent = source.readString();

            Uri imageUri = source.readParcelable(Uri.class.getClassLoader());
            Location location = source.readParcelable(Location.class.getClassLoader());
            Uri fileUri = source.readParcelable(Uri.class.getClassLoader());
            int imageQuality = source.readInt();
            final String miniProgramPath = source.readString();
            final int maxCount = source.readInt();
            final int shareMode = source.readInt();
            int retryCount = source.readInt();
            int retryLimit = source.readInt();
            final int sortOrder = source.readInt();
            int layoutType = source.readInt();
            final String lightAppId = source.readString();
            final String bduss = source.readString();
            final String audioUrl = source.readString();

            String sourceName = source.readString();
            String cookie = source.readString();

            String extraInfo = source.readString();
            String userInfo = source.readString();
            String shareSource = source.readString();

            StatisticsBean bean = source.readParcelable(StatisticsBean.class.getClassLoader());

            // Each byte array is preceded by its length, and 0 stands for null or empty, so an
            // empty array sent across comes back as null.
            final int thumbDataLength = source.readInt();
            byte[] buffer = null;
            if (thumbDataLength != 0) {
                buffer = new byte[thumbDataLength];
                source.readByteArray(buffer);
            }
            int previewDataLength = source.readInt();
            byte[] previewBuffer = null;
            if (previewDataLength != 0) {
                previewBuffer = new byte[previewDataLength];
                source.readByteArray(previewBuffer);
            }

            // Building through the constructor runs init first, so defaults and a StatisticsBean
            // exist before the setters run; setLightAppId writes into that bean.
            ShareContent content = new ShareContent(title, contentText,
                    linkUrl, imageUri);
            content.setEmail(emailBody, emailSubject);
            content.setLocation(location);
            content.setFileUri(fileUri);
            content.setImageQuality(imageQuality);
            content.setMiniProgramPath(miniProgramPath);
            content.setSceneType(sceneType);
            content.setWeixinContent(weixinContent);
            content.setSmsContent(smsContent);
            content.setRetryLimit(retryLimit);
            content.setRetryCount(retryCount);
            content.setMaxShareMode(shareMode);
            content.setMaxCount(maxCount);
            content.setSortOrder(sortOrder);
            content.setLayoutType(layoutType);
            content.setLightAppId(lightAppId);
            content.setBduss(bduss);
            content.setAudioUrl(audioUrl);
            content.setSourceName(sourceName);
            content.setCookie(cookie);
            // The flag travels as an int, where 1 means saved and any other value means not saved.
            if (screenshotSaved == 1) {
                content.setScreenshotSaved(true);
            } else {
                content.setScreenshotSaved(false);
            }
            content.setExtraInfo(extraInfo);
            content.setUserInfo(userInfo);
            content.setShareSource(shareSource);

            if (buffer != null) {
                content.setThumbData(buffer);
            }
            if (previewBuffer != null) {
                content.setPreviewData(previewBuffer);
            }

            // Assigned last, so the unparcelled bean replaces the one init made, including the app
            // id that setLightAppId copied into it.
            content.statistics = bean;
            return content;
        }

        @Override
        public ShareContent[] newArray(int size) {
            return new ShareContent[size];
        }

    };

    public StatisticsBean getStatistics() {
        return statistics;
    }

    public ShareContent() {
        init();
    }

    /**
     * Sets the defaults that every constructor starts from, including a new StatisticsBean that
     * the statistics getters and setters and setLightAppId rely on being non-null.
     */
    private void init() {
        screenshotSaved = false;

        sceneType = 5;
        imageQuality = 100;
        shareMode = 1;
        maxCount = 0;
        retryCount = 0;
        retryLimit = 0;
        sortOrderValue = 1;
        layoutType = 1;

        statistics = new StatisticsBean();
    }

    /**
     * The constructors chain through the init overloads, each of which first applies the defaults
     * and then adds one more field.
     */
    public ShareContent(String title, String content) {
        init(title, content);
    }

    public ShareContent(String title, String content, String linkUrl) {
        init(title, content, linkUrl);
    }

    public ShareContent(String title, String content, String linkUrl, Uri imageUri) {
        init(title, content, linkUrl, imageUri);
    }

    private void init(String title, String content) {
        init();
        mTitle = title;
        mContent = content;
    }

    private void init(String title, String content, String linkUrl) {
        init(title, content);
        mLinkUrl = linkUrl;
    }

    private void init(String title, String content, String linkUrl, Uri imageUri) {
        init(title, content, linkUrl);
        this.imageUri = imageUri;
    }

    public String getTitle() {
        return mTitle;
    }

    public ShareContent setTitle(String title) {
        mTitle = title;
        return this;
    }

    public String getContent() {
        return mContent;
    }

    public ShareContent setContent(String content) {
        mContent = content;
        return this;
    }

    public String getEmailBody() {
        // With no email body set, the body is built from the content and link, for example content
        // "Hi" and link "u" give "Hi\r\nu"; because the strings are concatenated, a null content
        // or link appears as the text null.
        if (TextUtils.isEmpty(emailBody)) {
            return getContent() + "\r\n" + getLinkUrl();
        }
        return emailBody;
    }

    public ShareContent setEmail(String emailBody, String emailSubject) {
        this.emailBody = emailBody;
        this.emailSubject = emailSubject;
        return this;
    }

    /**
     * What a QR code for this content encodes: its link.
     */
    public String getQrCodeText() {
        return mLinkUrl;
    }

    public String getLinkUrl() {
        return mLinkUrl;
    }

    public ShareContent setLinkUrl(String linkUrl) {
        mLinkUrl = linkUrl;
        return this;
    }

    public Uri getImageUri() {
        return imageUri;
    }

    public ShareContent setImageUri(Uri imageUri) {
        this.imageUri = imageUri;
        return this;
    }

    /**
     * A live bitmap is returned only if it has not been recycled; a recycled one yields null and
     * is not reloaded. When there is no bitmap but the saved flag is set, the bitmap is decoded
     * from the cache file and stored in the field.
     */
    public Bitmap getScreenshot() {
        if (screenshot != null) {
            if (screenshot != null && !screenshot.isRecycled()) {
                return screenshot;
            }
        } else if (screenshotSaved) {
            screenshot = loadScreenshot();
            return loadScreenshot();
        }
        return null;
    }

    public Location getLocation() {
        return location;
    }

    public ShareContent setLocation(Location location) {
        this.location = location;
        return this;
    }

    public ShareContent setImageQuality(int imageQuality) {
        this.imageQuality = imageQuality;
        return this;
    }

    /**
     * Returns null when there is no screenshot, when it has been recycled or when compression
     * fails.
     */
    public byte[] getScreenshotPng() {
        byte[] buffer = null;
        if (screenshot != null) {
            if (screenshot != null && !screenshot.isRecycled()) {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // PNG is lossless, so Android ignores the quality value for this format.
                if (screenshot.compress(Bitmap.CompressFormat.PNG, imageQuality, baos)) {
                    buffer = baos.toByteArray();
                }
                try {
                    baos.close();
                } catch (IOException e) {
                    // IGNORE.
                }
            }
        }
        return buffer;
    }

    /**
     * qualityFactor must not be 0, because quality is divided by it. A factor of 1 or less lowers
     * quality by one each pass. The result may still exceed 1 MB once quality has gone below 0.
     */
    public byte[] compressToJpeg(int qualityFactor) {

        byte[] buffer = null;
        int quality = 100;

        if (screenshot != null) {
            // Keeps compressing while the JPEG is still larger than 1 MB.
            do {
                // A recycled bitmap leaves buffer null, which ends the loop and returns null. If a
                // later pass fails to compress, buffer keeps the previous, larger result.
                if (screenshot != null && !screenshot.isRecycled()) {
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    if (screenshot.compress(Bitmap.CompressFormat.JPEG, quality, baos)) {
                        buffer = baos.toByteArray();
                    }
                    try {
                        baos.close();
                    } catch (IOException e) {
                        // IGNORE.
                    }

                    // Quality shrinks by division from 100, by at least one each pass. With
                    // qualityFactor 2 the passes use 100, 50, 25, 12 and so on, down to 0.
                    // Bitmap.compress accepts only 0 to 100.
                    quality = Math.min(quality - 1, quality / qualityFactor);
                }
            } while (buffer != null && buffer.length > 1048576 && quality >= 0);
        }
        return buffer;
    }

    /**
     * Clears the saved flag, so the next saveScreenshot writes this bitmap instead of leaving the
     * older file in place.
     */
    public ShareContent setScreenshot(Bitmap screenshot) {
        this.screenshot = screenshot;
        screenshotSaved = false;
        return this;
    }

    /**
     * Does nothing when there is no bitmap or it is already saved; otherwise writes the PNG bytes
     * to the cache file.
     */
    public void saveScreenshot() {
        if (screenshot != null && !screenshotSaved) {
            byte[] buffer = getScreenshotPng();
            if (buffer != null) {
                // The file name is the same for every instance, so each save replaces the last
                // screenshot written by any ShareContent.
                String filePath = cacheDir + Utils.md5("screenshot") + ".png";
                File tempImage = new File(filePath);

                // Any old file is removed first, so the file never holds stale bytes.
                if (tempImage.exists())
                    tempImage.delete();
                File parent = tempImage.getParentFile();
                if (parent != null && parent.exists() == false) {
                    parent.mkdirs();
                }
                FileOutputStream fos = null;
                try {
                    fos = new FileOutputStream(tempImage);
                    fos.write(buffer);
                    fos.close();
                    // The image URI is pointed at the written file, replacing any URI set before.
                    imageUri = Uri.fromFile(tempImage);

                    // Set only after the write succeeds; on an exception the flag stays false and
                    // imageUri keeps its earlier value.
                    screenshotSaved = true;
                } catch (Exception e) {

                } finally {
                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (IOException e) {
                            // ignore.
                        }
                    }
                }

            }
        }
    }

    /**
     * When the flag is set it decodes the fixed cache file and returns null if the file is missing
     * or cannot be decoded. When the flag is not set it returns the in-memory bitmap, which may be
     * null.
     */
    public Bitmap loadScreenshot() {
        if (screenshotSaved) {

            FileInputStream fis = null;
            Bitmap bitmap = null;
            try {

                String filePath = cacheDir + Utils.md5("screenshot") + ".png";
                File tempImage = new File(filePath);
                if (tempImage.exists()) {
                    fis = new FileInputStream(tempImage);
                    bitmap = BitmapFactory.decodeStream(fis);
                }
            } catch (Throwable e) {

            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                        // ignore.
                    }
                }
            }

            return bitmap;
        }
        return screenshot;
    }

    public void setScreenshotSaved(boolean screenshotSaved) {
        this.screenshotSaved = screenshotSaved;
    }

    public int getSceneType() {
        return sceneType;
    }

    public void setSceneType(int sceneType) {
        this.sceneType = sceneType;
    }

    public void setWeixinContent(String weixinContent) {
        this.weixinContent = weixinContent;
    }

    public String getWeixinContent() {
        return weixinContent;
    }

    public void setSmsContent(String smsContent) {
        this.smsContent = smsContent;
    }

    public String getSmsContent() {
        return smsContent;
    }

    public byte[] getThumbData() {
        return thumbData;
    }

    public void setThumbData(byte[] thumbData) {
        this.thumbData = thumbData;
    }

    public String getMiniProgramPath() {
        return miniProgramPath;
    }

    public void setMiniProgramPath(String miniProgramPath) {
        this.miniProgramPath = miniProgramPath;
    }

    public void setMaxShareMode(int shareMode) {
        this.shareMode = shareMode;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setRetryLimit(int retryLimit) {
        this.retryLimit = retryLimit;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public void setLayoutType(int layoutType) {
        this.layoutType = layoutType;
    }

    public int getShareMode() {
        return shareMode;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public int getRetryLimit() {
        return retryLimit;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public int getLayoutType() {
        return layoutType;
    }

    public void setPreviewData(byte[] previewData) {
        this.previewData = previewData;
    }

    public byte[] getPreviewData() {
        return previewData;
    }

    public void setFileUri(Uri fileUri) {
        this.fileUri = fileUri;
    }

    public Uri getFileUri() {
        return fileUri;
    }

    /**
     * Also copies the id into the statistics bean, so both stay in step when set through this
     * method.
     */
    public void setLightAppId(String lightAppId) {
        this.mLightAppId = lightAppId;
        statistics.setAppId(lightAppId);
    }

    public String getLightAppIdValue() {
        return mLightAppId;
    }

    public void setBduss(String bduss) {
        this.mBduss = bduss;
    }

    public String getBduss() {
        return mBduss;
    }

    public int getSortOrder() {
        return sortOrderValue;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrderValue = sortOrder;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public String getSourceName() {
        return sourceName;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public void setCookie(String cookie) {
        this.cookie = cookie;
    }

    public String getCookie() {
        return cookie;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    /**
     * These statistics accessors read and write the action data of the bean and keep no copy here.
     */
    public String getStatisticsAppKey() {
        return statistics.getActionData().getAppKey();
    }

    public String getStatisticsAppVersion() {
        return statistics.getActionData().getAppVersion();
    }
    public String getStatisticsAppPackage() {
        return statistics.getActionData().getAppPackage();
    }

    public void setStatisticsAppKey(String value) {
        statistics.getActionData().setAppKey(value);
    }

    public String getStatisticsAppSecret() {
        return statistics.getActionData().getAppSecret();
    }

    public String getShareSource() {
        return shareSource;
    }

    public void setShareSource(String shareSource) {
        this.shareSource = shareSource;
    }

    public void setStatisticsAppSecret(String value) {
        statistics.getActionData().setAppSecret(value);
    }

    public void setStatisticsPackage(String value) {
        statistics.getActionData().setAppPackage(value);
    }

    public void setStatisticsVersion(String value) {
        statistics.getActionData().setAppVersion(value);
    }

    public void setUserInfo(String userInfo) {
        this.userInfo = userInfo;

    }

    public String getUserInfo() {
        return userInfo;
    }

    /**
     * Only title, content, link, image URI and audio URL go into the JSON, with null or empty
     * values written as "".
     */
    public JSONObject toJSONObject() throws JSONException {

        JSONObject output = new JSONObject();
        output.put("title", TextUtils.isEmpty(mTitle) ? "" : mTitle);
        output.put("content", TextUtils.isEmpty(mContent) ? "" : mContent);
        output.put("linkurl", TextUtils.isEmpty(mLinkUrl) ? "" : mLinkUrl);
        output.put("imageuri", imageUri == null ? "" : imageUri.toString());
        output.put("audioUrl", TextUtils.isEmpty(audioUrl) ? "" : audioUrl);
        return output;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Runs first so that the saved flag and imageUri written below describe the file the
        // receiver will load.
        saveScreenshot();
        dest.writeString(mTitle);
        dest.writeString(mContent);
        dest.writeString(mLinkUrl);
        dest.writeInt(screenshotSaved ? 1 : 0);
        dest.writeString(emailSubject);
        dest.writeString(emailBody);
        dest.writeInt(sceneType);
        dest.writeString(weixinContent);
        dest.writeString(smsContent);
        dest.writeParcelable(imageUri, flags);
        dest.writeParcelable(location, flags);
        dest.writeParcelable(fileUri, flags);
        dest.writeInt(imageQuality);
        dest.writeString(miniProgramPath);
        dest.writeInt(maxCount);
        dest.writeInt(shareMode);
        dest.writeInt(retryCount);
        dest.writeInt(retryLimit);
        dest.writeInt(sortOrderValue);
        dest.writeInt(layoutType);
        dest.writeString(mLightAppId);
        dest.writeString(mBduss);
        dest.writeString(audioUrl);
        dest.writeString(sourceName);
        dest.writeString(cookie);
        dest.writeString(extraInfo);
        dest.writeString(userInfo);
        dest.writeString(shareSource);

        // Written after all the scalar fields and before the two byte arrays, matching where
        // CREATOR reads it.
        dest.writeParcelable(statistics, 0);
        if (thumbData != null && thumbData.length > 0) {
            dest.writeInt(thumbData.length);
            dest.writeByteArray(thumbData);
        } else {
            dest.writeInt(0);
        }
        if (previewData != null && previewData.length > 0) {
            dest.writeInt(previewData.length);
            dest.writeByteArray(previewData);
        } else {
            dest.writeInt(0);
        }
    }

    /**
     * Ends with a slash so that file names can be appended directly; it is built once when the
     * class loads.
     */
    public static final String cacheDir;
    static {
        cacheDir = StorageUtils2.getCachePath() + "/baidu/.imagecache/";
    }

}
