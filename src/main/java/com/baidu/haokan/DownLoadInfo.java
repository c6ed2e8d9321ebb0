/*
 * Holds one download record (identifiers, URLs, display text, progress counters, state and
 * reporting tags) that LitePal stores through DataSupport and that Android can carry between
 * components as a Parcelable. Every method and constructor first consults the static Titan
 * interceptor $ic under its own numeric id. A non-null InterceptResult replaces a getter's return
 * value or cancels a setter's assignment. A null interceptor or a null result runs the plain body.
 * The static initialiser decides whether CREATOR exists, and writeToParcel and the Parcel
 * constructor must handle the same fields in the same order for a round trip to restore an object.
 */
package com.baidu.haokan;

import android.os.Parcel;
import android.os.Parcelable;

import com.baidu.titan.sdk.runtime.ClassClinitInterceptable;
import com.baidu.titan.sdk.runtime.ClassClinitInterceptorStorage;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

import org.litepal.annotation.Column;
import org.litepal.crud.DataSupport;

/**
 * Extending DataSupport lets LitePal save and load instances as table rows; implementing
 * Parcelable lets them travel in Intents and Bundles through CREATOR.
 */
public class DownLoadInfo  extends DataSupport implements Parcelable{
    /**
     * Left null when the class-init interceptor reports flag bit 1, so unparcelling through
     * CREATOR depends on the static block taking its default branch.
     */
    public static final Creator<DownLoadInfo> CREATOR;
    /**
     * Shared by all instances and set only from the class-init result below; each accessor reads
     * it into a local once, so one call sees a single value.
     */
    public static Interceptable $ic;
    /**
     * Marked transient so Java serialisation skips it.
     */
    public transient FieldHolder $fh;

    // Titan hotfix hook: an installed patch may take over class initialisation
    static {
        // When no class-init interceptor is registered, none of the branches below run and the
        // block just builds the default CREATOR.
        ClassClinitInterceptable interceptable = ClassClinitInterceptorStorage.$ic;
        boolean skipInit = false;
        if (interceptable != null) {
            // The numeric id and this class's type descriptor tell the interceptor which class is
            // initialising.
            InterceptResult result = interceptable.invokeClinit(-1934589530, "Lcom/baidu/haokan/DownLoadInfo;");
            if (result != null) {
                Interceptable interceptor = result.interceptor;
                if (interceptor != null) {
                    // A returned interceptor becomes the shared $ic, and every later getter,
                    // setter and constructor consults it.
                    $ic = interceptor;
                }
                // Flag bit 1 means a patch has taken over initialisation, so post-clinit is
                // signalled and the default CREATOR is skipped. Example: flags 3 has bit 1 set, so
                // skipInit becomes true; flags 2 leaves it false.
                if ((result.flags & 1) != 0) {
                    interceptable.invokePostClinit(-1934589530, "Lcom/baidu/haokan/DownLoadInfo;");
                    skipInit = true;
                }
            }
        }
        // CREATOR is final, so this one assignment has to cover both outcomes.
        CREATOR = skipInit ? null : new DownLoadInfo$1();
    }

    //下载Id（唯一标示）
    @Column(unique = true, nullable = false)
    public String mDownLoadId;
    /**
     * Neither parcelled nor set by any constructor, so it survives only through LitePal storage or
     * setmFileId and comes back null after a Parcel round trip.
     */
    public String mFileId;
    // 下载链接
    public String mDownLoadUrl;
    // 图标下载链接
    public String mIconLoadUrl;
    // 下载类型
    public String mDownLoadType;
    // 标题名称
    public String mTitle;
    // 摘要
    public String mSummary;
    // 当前下载状态
    public int mDownLoadState;
    // 总大小
    public long mTotalSize;
    // 完成大小
    public long mCompleteSize;

    //延展字段 存储下载中的缓存信息
    public String mDownLoadTheradInfos;
    //延展字段存储下载文件信息
    public String mAdditionalInfo;


    // 是否推送通知
    public boolean hasNotify;


    /**
     * downloadStyle and downloadType are separate from mDownLoadType; none of the three is kept in
     * sync with the others, and the first two are not parcelled.
     */
    public String downloadStyle;
    public String downloadType;

    /**
     * isInstallAtOnce, isRead and mNewDownload are not written to the Parcel, so they reset to
     * false on the receiving side.
     */
    public boolean isInstallAtOnce;// 直接安装
    public boolean isRead;
    public boolean mNewDownload;

    /**
     * Free-form string with no parsing here; not parcelled.
     */
    public String time;
    /************** for kpi *************************/
    public String source;
    /**
     * kpiTab and kpiVid are parcelled and set by the long constructor. packageName is parcelled
     * but set only through its setter. author, localPath and duration are not parcelled.
     */
    public String kpiTab;
    public String kpiVid;
    public String packageName;
    public String author;
    public String localPath;
    public String duration;

    /**
     * lasttime and readnum are not parcelled and keep their defaults (0) after unparcelling.
     */
    public long lasttime;
    public int readnum;
    // 下载完成时间
    public String mDownLoadCompletime;

    /**
     * Getter pattern used throughout: a non-null intercept result's objValue is cast and returned
     * in place of the field. getmDownLoadId reads the same field under another id, so a patch can
     * change one accessor without the other.
     */
    public String getDownLoadId() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(1048580, this);
            if (result != null) {
                return (String) result.objValue;
            }
        }
        return mDownLoadId;
    }

    /**
     * Setter pattern used throughout: the field is written only when there is no interceptor or it
     * returns null. A non-null result means the patch handled the call and the field keeps its old
     * value.
     */
    public void setDownLoadId(String downLoadId) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048620, this, downLoadId) == null) {
            this.mDownLoadId = downLoadId;
        }
    }

    public String getDownLoadUrl() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(1048583, this);
            if (result != null) {
                return (String) result.objValue;
            }
        }
        return mDownLoadUrl;
    }

    public void setDownLoadUrl(String downLoadUrl) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048623, this, downLoadUrl) == null) {
            this.mDownLoadUrl = downLoadUrl;
        }
    }

    /**
     * getTitle and getmTitle both read mTitle through separate intercept ids.
     */
    public String getTitle() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(1048595, this);
            if (result != null) {
                return (String) result.objValue;
            }
        }
        return mTitle;
    }

    public void setTitle(String title) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048638, this, title) == null) {
            this.mTitle = title;
        }
    }

    /**
     * Primitive getters take the matching typed slot of the result (intValue here), so a patch
     * answering this id must fill that slot rather than objValue.
     */
    public int getDownLoadState() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(1048581, this);
            if (result != null) {
                return result.intValue;
            }
        }
        return mDownLoadState;
    }
    public void setDownLoadState(int downLoadState) {
        Interceptable interceptable = $ic;
        // invokeI carries the int argument to the patch; the field changes only on a null result.
        if (interceptable == null || interceptable.invokeI(1048621, this, downLoadState) == null) {
            this.mDownLoadState = downLoadState;
        }
    }
    /**
     * Reads longValue from the result; getmTotalSize below returns the same field.
     */
    public long getTotalSize() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(1048596, this);
            if (result != null) {
                return result.longValue;
            }
        }
        return mTotalSize;
    }
    public void setTotalSize(long totalSize) {
        Interceptable interceptable = $ic;
        // invokeJ is the long-argument form of the intercept call.
        if (interceptable == null || interceptable.invokeJ(1048639, this, totalSize) == null) {
            this.mTotalSize = totalSize;
        }
    }
    /**
     * mCompleteSize is not bounded here and may exceed mTotalSize if callers set it so.
     */
    public long getCompleteSize() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(1048579, this);
            if (result != null) {
                return result.longValue;
            }
        }
        return mCompleteSize;
    }
    public void setCompleteSize(long completeSize) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeJ(1048619, this, completeSize) == null) {
            this.mCompleteSize = completeSize;
        }
    }
    /**
     * Returns the stored string as is, with no parsing; the field name is used exactly as spelled
     * in the parcel and in storage.
     */
    public String getDownLoadTheradInfos() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(1048582, this);
            if (result != null) {
                return (String) result.objValue;
            }
        }
        return mDownLoadTheradInfos;
    }
    public void setDownLoadTheradInfos(String downLoadTheradInfos) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048622, this, downLoadTheradInfos) == null) {
            this.mDownLoadTheradInfos = downLoadTheradInfos;
        }
    }
    /**
     * getAdditionalInfo and getmAdditionalInfo read the same field.
     */
    public String getAdditionalInfo() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(1048577, this);
            if (result != null) {
                return (String) result.objValue;
            }
        }
        return mAdditionalInfo;
    }
    public void setAdditionalInfo(String additionalInfo) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048617, this, additionalInfo) == null) {
            this.mAdditionalInfo = additionalInfo;
        }
    }
    /**
     * Returning 0 declares that the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(1048576, this);
            if (result != null) {
                return result.intValue;
            }
        }
        return 0;
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        Interceptable interceptable = $ic;
        // invokeLI passes both the Parcel and the flags; a non-null result means nothing is
        // written by this method.
        if (interceptable == null || interceptable.invokeLI(1048657, this, dest, flags) == null) {
            // Write order is a contract with DownLoadInfo(Parcel): six strings, the state int,
            // total then complete size as longs, two strings, a one-element boolean array, four
            // strings, two longs and one string. Inserting or reordering a write without the
            // matching read shifts every later field.
            dest.writeString(mDownLoadId);
            dest.writeString(mDownLoadUrl);
            dest.writeString(mIconLoadUrl);
            dest.writeString(mDownLoadType);
            dest.writeString(mTitle);
            dest.writeString(mSummary);
            dest.writeInt(mDownLoadState);
            dest.writeLong(mTotalSize);
            dest.writeLong(mCompleteSize);
            dest.writeString(mDownLoadTheradInfos);
            dest.writeString(mAdditionalInfo);
            // hasNotify goes in as a one-element boolean array; the reading side must pass an
            // array of exactly one element.
            boolean[] bs = new boolean[1];
            bs[0] = hasNotify;
            dest.writeBooleanArray(bs);
            dest.writeString(kpiTab);
            dest.writeString(kpiVid);
            dest.writeString(packageName);
            dest.writeString(source);
            // These last three fields are declared near the end of the class but are still part of
            // the parcel layout.
            dest.writeLong(mDownloadUpdateTime);
            dest.writeLong(mFakeCompleteSize);
            dest.writeString(mFakeDownLoadThreadInfo);
        }
    }
    /**
     * Same field as getDownLoadId, reached through a different intercept id.
     */
    public String getmDownLoadId() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(1048600, this);
            if (result != null) {
                return (String) result.objValue;
            }
        }
        return mDownLoadId;
    }
    /**
     * Writes the same field as setDownLoadId, so either setter changes what both getters return.
     */
    public void setmDownLoadId(String mDownLoadId) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048643, this, mDownLoadId) == null) {
            this.mDownLoadId = mDownLoadId;
        }
    }
    public String getmDownLoadUrl() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(1048604, this);
            if (result != null) {
                return (String) result.objValue;
            }
        }
        return mDownLoadUrl;
    }
    /**
     * Writes mDownLoadUrl, the same field setDownLoadUrl writes.
     */
    public void setmDownLoadUrl(String mDownLoadUrl) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048647, this, mDownLoadUrl) == null) {
            this.mDownLoadUrl = mDownLoadUrl;
        }
    }
    /**
     * mIconLoadUrl is parcelled and set by the long constructor but has only this accessor pair.
     */
    public String getmIconLoadUrl() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(1048609, this);
            if (result != null) {
                return (String) result.objValue;
            }
        }
        return mIconLoadUrl;
    }
    public void setmIconLoadUrl(String mIconLoadUrl) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048652, this, mIconLoadUrl) == null) {
            this.mIconLoadUrl = mIconLoadUrl;
        }
    }
    /**
     * Reads mDownLoadType, not the separate downloadType field that getDownloadType returns.
     */
    public String getmDownLoadType() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(1048603, this);
            if (result != null) {
                return (String) result.objValue;
            }
        }
        return mDownLoadType;
    }
    public void setmDownLoadType(String mDownLoadType) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048646, this, mDownLoadType) == null) {
            this.mDownLoadType = mDownLoadType;
        }
    }
    public String getmTitle() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(1048611, this);
            if (result != null) {
                return (String) result.objValue;
            }
        }
        return mTitle;
    }
    public void setmTitle(String mTitle) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048655, this, mTitle) == null) {
            this.mTitle = mTitle;
        }
    }
    /**
     * mSummary is parcelled and set by the long constructor.
     */
    public String getmSummary() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(1048610, this);
            if (result != null) {
                return (String) result.objValue;
            }
        }
        return mSummary;
    }
    public void setmSummary(String mSummary) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048654, this, mSummary) == null) {
            this.mSummary = mSummary;
        }
    }
    public String getmDownLoadTheradInfos() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(1048602, this);
            if (result != null) {
                return (String) result.objValue;
            }
        }
        return mDownLoadTheradInfos;
    }
    public void setmDownLoadTheradInfos(String mDownLoadTheradInfos) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048645, this, mDownLoadTheradInfos) == null) {
            this.mDownLoadTheradInfos = mDownLoadTheradInfos;
        }
    }
    /**
     * Same field as getDownLoadState, through its own intercept id.
     */
    public int getmDownLoadState() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(1048601, this);
            if (result != null) {
                return result.intValue;
            }
        }
        return mDownLoadState;
    }
    public void setmDownLoadState(int mDownLoadState) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeI(1048644, this, mDownLoadState) == null) {
            this.mDownLoadState = mDownLoadState;
        }
    }
    public long getmCompleteSize() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(1048598, this);
            if (result != null) {
                return result.longValue;
            }
        }
        return mCompleteSize;
    }
    /**
     * Writes the same field as setCompleteSize.
     */
    public void setmCompleteSize(long mCompleteSize) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeJ(1048641, this, mCompleteSize) == null) {
            this.mCompleteSize = mCompleteSize;
        }
    }
    public long getmTotalSize() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(1048612, this);
            if (result != null) {
                return result.longValue;
            }
        }
        return mTotalSize;
    }
    public void setmTotalSize(long mTotalSize) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeJ(1048656, this, mTotalSize) == null) {
            this.mTotalSize = mTotalSize;
        }
    }
    public String getmAdditionalInfo() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(1048597, this);
            if (result != null) {
                return (String) result.objValue;
            }
        }
        return mAdditionalInfo;
    }
    public void setmAdditionalInfo(String mAdditionalInfo) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048640, this, mAdditionalInfo) == null) {
            this.mAdditionalInfo = mAdditionalInfo;
        }
    }

    /**
     * time has no parcel slot, so a Parcel copy returns null here.
     */
    public String getTime() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(1048594, this);
            if (result != null) {
                return (String) result.objValue;
            }
        }
        return time;
    }

    public void setTime(String time) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048637, this, time) == null) {
            this.time = time;
        }
    }

    /**
     * Boolean getters use the result's booleanValue slot.
     */
    public boolean isRead() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(1048615, this);
            if (result != null) {
                return result.booleanValue;
            }
        }
        return isRead;
    }

    public void setRead(boolean isRead) {
        Interceptable interceptable = $ic;
        // invokeZ is the boolean-argument form of the intercept call.
        if (interceptable == null || interceptable.invokeZ(1048634, this, isRead) == null) {
            this.isRead = isRead;
        }
    }

    /**
     * Plain long value with no conversion here; not parcelled.
     */
    public long getLasttime() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(1048589, this);
            if (result != null) {
                return result.longValue;
            }
        }
        return lasttime;
    }

    public void setLasttime(long lasttime) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeJ(1048631, this, lasttime) == null) {
            this.lasttime = lasttime;
        }
    }

    public int getReadnum() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(1048592, this);
            if (result != null) {
                return result.intValue;
            }
        }
        return readnum;
    }

    public void setReadnum(int readnum) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeI(1048635, this, readnum) == null) {
            this.readnum = readnum;
        }
    }

    /**
     * author is neither parcelled nor set by a constructor.
     */
    public String getAuthor() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(1048578, this);
            if (result != null) {
                return (String) result.objValue;
            }
        }
        return author;
    }

    public void setAuthor(String author) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048618, this, author) == null) {
            this.author = author;
        }
    }

    /**
     * localPath is neither parcelled nor set by a constructor.
     */
    public String getLocalPath() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(1048590, this);
            if (result != null) {
                return (String) result.objValue;
            }
        }
        return localPath;
    }

    public void setLocalPath(String localPath) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048632, this, localPath) == null) {
            this.localPath = localPath;
        }
    }

    /**
     * duration is kept as a string; no parsing is done here.
     */
    public String getDuration() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(1048586, this);
            if (result != null) {
                return (String) result.objValue;
            }
        }
        return duration;
    }

    public void setDuration(String duration) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048626, this, duration) == null) {
            this.duration = duration;
        }
    }

    /**
     * The only boolean that crosses the parcel, through the one-element array in writeToParcel.
     */
    public boolean isHasNotify() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(1048613, this);
            if (result != null) {
                return result.booleanValue;
            }
        }
        return hasNotify;
    }

    public void setHasNotify(boolean hasNotify) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeZ(1048627, this, hasNotify) == null) {
            this.hasNotify = hasNotify;
        }
    }


    public String getmFileId() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(1048608, this);
            if (result != null) {
                return (String) result.objValue;
            }
        }
        return mFileId;
    }

    public void setmFileId(String mFileId) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048651, this, mFileId) == null) {
            this.mFileId = mFileId;
        }
    }

    /**
     * mDownLoadCompletime is neither parcelled nor set by a constructor.
     */
    public String getmDownLoadCompletime() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(1048599, this);
            if (result != null) {
                return (String) result.objValue;
            }
        }
        return mDownLoadCompletime;
    }

    public void setmDownLoadCompletime(String mDownLoadCompletime) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048642, this, mDownLoadCompletime) == null) {
            this.mDownLoadCompletime = mDownLoadCompletime;
        }
    }

    public boolean isInstallAtOnce() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(1048614, this);
            if (result != null) {
                return result.booleanValue;
            }
        }
        return isInstallAtOnce;
    }

    public void setInstallAtOnce(boolean isInstallAtOnce) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeZ(1048628, this, isInstallAtOnce) == null) {
            this.isInstallAtOnce = isInstallAtOnce;
        }
    }


    /**
     * kpiTab is set by the long constructor and parcelled after hasNotify.
     */
    public String getKpiTab() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(1048587, this);
            if (result != null) {
                return (String) result.objValue;
            }
        }
        return kpiTab;
    }

    public void setKpiTab(String kpiTab) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048629, this, kpiTab) == null) {
            this.kpiTab = kpiTab;
        }
    }

    public String getKpiVid() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(1048588, this);
            if (result != null) {
                return (String) result.objValue;
            }
        }
        return kpiVid;
    }

    public void setKpiVid(String kpiVid) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048630, this, kpiVid) == null) {
            this.kpiVid = kpiVid;
        }
    }

    /**
     * packageName is parcelled after kpiVid but absent from the long constructor, so it stays null
     * there unless set.
     */
    public String getPackageName() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(1048591, this);
            if (result != null) {
                return (String) result.objValue;
            }
        }
        return packageName;
    }

    public void setPackageName(String packageName) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048633, this, packageName) == null) {
            this.packageName = packageName;
        }
    }

    /**
     * source is parcelled last among the four strings that follow hasNotify.
     */
    public String getSource() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(1048593, this);
            if (result != null) {
                return (String) result.objValue;
            }
        }
        return source;
    }

    public void setSource(String source) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048636, this, source) == null) {
            this.source = source;
        }
    }

    /**
     * Parcelled as the first of the two trailing longs.
     */
    public long getmDownloadUpdateTime() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(1048605, this);
            if (result != null) {
                return result.longValue;
            }
        }
        return mDownloadUpdateTime;
    }

    public void setmDownloadUpdateTime(long mDownloadUpdateTime) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeJ(1048648, this, mDownloadUpdateTime) == null) {
            this.mDownloadUpdateTime = mDownloadUpdateTime;
        }
    }

    /**
     * Parcelled right after mDownloadUpdateTime; it is independent of mCompleteSize, and nothing
     * here ties the two together.
     */
    public long getmFakeCompleteSize() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(1048606, this);
            if (result != null) {
                return result.longValue;
            }
        }
        return mFakeCompleteSize;
    }

    public void setmFakeCompleteSize(long mFakeCompleteSize) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeJ(1048649, this, mFakeCompleteSize) == null) {
            this.mFakeCompleteSize = mFakeCompleteSize;
        }
    }

    /**
     * Parcelled as the final string.
     */
    public String getmFakeDownLoadThreadInfo() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(1048607, this);
            if (result != null) {
                return (String) result.objValue;
            }
        }
        return mFakeDownLoadThreadInfo;
    }

    public void setmFakeDownLoadThreadInfo(String mFakeDownLoadThreadInfo) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048650, this, mFakeDownLoadThreadInfo) == null) {
            this.mFakeDownLoadThreadInfo = mFakeDownLoadThreadInfo;
        }
    }

    /**
     * mNewDownload is not parcelled, so it resets to false on the receiving side.
     */
    public boolean ismNewDownload() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(1048616, this);
            if (result != null) {
                return result.booleanValue;
            }
        }
        return mNewDownload;
    }

    public void setmNewDownload(boolean mNewDownload) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeZ(1048653, this, mNewDownload) == null) {
            this.mNewDownload = mNewDownload;
        }
    }

    /**
     * Declared after the accessors, yet read and written by both parcel methods.
     */
    public long mDownloadUpdateTime;
    public long mFakeCompleteSize;
    public String mFakeDownLoadThreadInfo;

    /**
     * Leaves every field at its Java default (null, 0, false). mDownLoadId's column is declared
     * unique and non-null, so it must be set before LitePal saves the row.
     */
    public DownLoadInfo(){
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            // invokeUnInit runs first so the patch can set context.flag; only bit 1 then hands the
            // body to invokeInitBody.
            interceptable.invokeUnInit(65537, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
                context.thisArg = this;
                interceptable.invokeInitBody(65537, context);
            }
        }
    }

    /**
     * Sets the thirteen given fields. packageName, source, hasNotify and the other fields keep
     * their defaults.
     */
    public DownLoadInfo(String downLoadId, String downLoadUrl, String iconLoadUrl,
                        String downLoadType, String title, String summary,
                        int downLoadState, long totalSize, long completeSize,
                        String downLoadTheradInfos, String additionalInfo, String kpiTab, String kpiVid){
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            // The int and long arguments are boxed to Integer and Long for the patch, in parameter
            // order.
            context.initArgs = new Object[]{downLoadId, downLoadUrl, iconLoadUrl, downLoadType, title, summary,
                    downLoadState, totalSize, completeSize, downLoadTheradInfos, additionalInfo, kpiTab, kpiVid};
            interceptable.invokeUnInit(65540, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
                context.thisArg = this;
                interceptable.invokeInitBody(65540, context);
                // The return skips the default assignments when the patch has supplied the body.
                return;
            }
        }
        mDownLoadId = downLoadId;
        mDownLoadUrl = downLoadUrl;
        mIconLoadUrl = iconLoadUrl;
        mDownLoadType = downLoadType;
        mTitle = title;
        mSummary = summary;
        mDownLoadState = downLoadState;
        mTotalSize = totalSize;
        mCompleteSize = completeSize;
        mDownLoadTheradInfos = downLoadTheradInfos;
        mAdditionalInfo = additionalInfo;
        this.kpiTab = kpiTab;
        this.kpiVid = kpiVid;
    }
    /**
     * Package-private; reached from DownLoadInfo$1.readFromParcel when CREATOR is used.
     */
    DownLoadInfo(Parcel in) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            context.initArgs = new Object[]{in};
            interceptable.invokeUnInit(65538, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
                context.thisArg = this;
                interceptable.invokeInitBody(65538, context);
                return;
            }
        }
        // Reads must mirror writeToParcel exactly. Swapping two readString calls silently
        // exchanges values, and reading a long where a string was written misaligns every later
        // field.
        mDownLoadId = in.readString();
        mDownLoadUrl = in.readString();
        mIconLoadUrl = in.readString();
        mDownLoadType = in.readString();
        mTitle = in.readString();
        mSummary = in.readString();
        mDownLoadState = in.readInt();
        mTotalSize = in.readLong();
        mCompleteSize = in.readLong();
        mDownLoadTheradInfos = in.readString();
        mAdditionalInfo = in.readString();
        boolean[] bs = new boolean[1];
        // Parcel.readBooleanArray checks the written length against bs and throws if they differ,
        // so the writer must keep using one element.
        in.readBooleanArray(bs);
        hasNotify = bs[0];
        kpiTab = in.readString();
        kpiVid = in.readString();
        packageName = in.readString();
        source = in.readString();
        // Fields not covered by the reads keep their defaults, since only parcelled data is
        // restored.
        mDownloadUpdateTime  = in.readLong();
        mFakeCompleteSize = in.readLong();
        mFakeDownLoadThreadInfo = in.readString();
    }

    /**
     * downloadStyle is not parcelled and is not touched by any constructor.
     */
    public String getDownloadStyle() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(1048584, this);
            if (result != null) {
                return (String) result.objValue;
            }
        }
        return downloadStyle;
    }

    public void setDownloadStyle(String downloadStyle) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048624, this, downloadStyle) == null) {
            this.downloadStyle = downloadStyle;
        }
    }

    /**
     * Reads downloadType, a different field from mDownLoadType despite the similar name.
     */
    public String getDownloadType() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(1048585, this);
            if (result != null) {
                return (String) result.objValue;
            }
        }
        return downloadType;
    }

    /**
     * Only this setter writes downloadType; setmDownLoadType does not affect it.
     */
    public void setDownloadType(String downloadType) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048625, this, downloadType) == null) {
            this.downloadType = downloadType;
        }
    }
}
