/*
 * Holds one uploaded video on top of VideoDBEntity: upload credentials and storage location, the
 * local file path, review status, transcoding state, and praise and comment data. parseFromJson
 * turns a JSON array into a list of these records. It hands the video body of each item to
 * VideoEntityParser and reads three extra keys itself. The constructor and every getter and setter
 * first consult the static $ic interceptor; a non-null result, or flag bit 1 in the constructor,
 * replaces the plain body. Otherwise each getter or setter just reads or writes one field.
 */
package com.baidu.haokan.app.feature.upload;

import com.baidu.haokan.app.feature.index.entity.VideoDBEntity;
import com.baidu.haokan.app.feature.video.VideoEntityParser;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UploadEntity extends VideoDBEntity {
    // Hotfix hook installed by the Titan runtime; null when no patch is active.
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public String ak;
    public UploadAuth.AuthorityInfo authorityInfo;
    public String bosKey;
    public String bucket;
    public String commentInfo;
    public String description;
    public String localPath;
    public String mediaId;
    public String praiseNum;
    public int praised;
    public String sk;
    public String token;
    public int transState;
    public String transcPGN;
    /**
     * Starts as an empty string, so getStatus returns non-null on a fresh entity. parseFromJson
     * overwrites it with the item's "status" value, and optString also gives an empty string when
     * that key is absent.
     */
    public String verifyStatus = "";
    public int videoShowType;

    /**
     * Field initialisers such as verifyStatus run before this body, so they still apply when the
     * interceptor replaces construction. With flag bit 1 set, invokeInitBody runs the replacement
     * with this as thisArg, and the constructor returns.
     */
    public UploadEntity() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            interceptable.invokeUnInit(65536, context);
            if ((context.flag & 1) != 0) {
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
    }

    /**
     * Returns the interceptor's object value when it supplies a result. Otherwise it returns the
     * stored localPath, which stays null until setLocalPath is called.
     */
    public String getLocalPath() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult invokeV = interceptable.invokeV(1048578, this);
            if (invokeV != null) {
                return (String) invokeV.objValue;
            }
        }
        return this.localPath;
    }

    /**
     * Builds one UploadEntity per array element. A null or empty array gives an empty list, never
     * null, unless the interceptor returns its own value. listtab and tab are only passed on to
     * VideoEntityParser.
     */
    public static List<UploadEntity> parseFromJson(JSONArray jsonArray, String listtab, String tab) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult invokeLLL = interceptable.invokeLLL(65537, null, jsonArray, listtab, tab);
            if (invokeLLL != null) {
                return (List<UploadEntity>) invokeLLL.objValue;
            }
        }
        List<UploadEntity> entities = new ArrayList<>();
        try {
            if (jsonArray != null && jsonArray.length() > 0) {
                // One parser is built per call and reused for every element.
                VideoEntityParser parser = new VideoEntityParser(listtab, tab);
                for (int i = 0; i < jsonArray.length(); i++) {
                    UploadEntity ue = new UploadEntity();
                    // The video fields go into vEntity, which is not declared in this class. Only
                    // status, mediaId and video_show_type are read here; optString and optInt give
                    // an empty string or 0 for missing keys.
                    ue.vEntity = parser.parseVideoJson((JSONObject) jsonArray.get(i));
                    ue.verifyStatus = ((JSONObject) jsonArray.get(i)).optString("status");
                    ue.mediaId = ((JSONObject) jsonArray.get(i)).optString("mediaId");
                    ue.videoShowType = ((JSONObject) jsonArray.get(i)).optInt("video_show_type");
                    entities.add(ue);
                }
            }
        } catch (Exception e) {
            // Any failure, such as an element that is not a JSON object and fails the cast, ends
            // the loop, and the entries added before it are still returned. For example, elements
            // [object, string, object] yield a list holding only the first item.
            e.printStackTrace();
        }
        return entities;
    }

    /**
     * A non-null interceptor result means the call was handled there, so the field is left
     * unchanged. Every setter below follows the same pattern.
     */
    public void setLocalPath(String localPath) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeL(1048586, this, localPath) != null) {
            return;
        }
        this.localPath = localPath;
    }

    public String getTranscPGN() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult invokeV = interceptable.invokeV(1048583, this);
            if (invokeV != null) {
                return (String) invokeV.objValue;
            }
        }
        return this.transcPGN;
    }

    public void setTranscPGN(String transcPGN) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeL(1048591, this, transcPGN) != null) {
            return;
        }
        this.transcPGN = transcPGN;
    }

    /**
     * transState is an int that stays 0 until setTransState is called; this class gives its values
     * no meaning.
     */
    public int getTransState() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult invokeV = interceptable.invokeV(1048582, this);
            if (invokeV != null) {
                return invokeV.intValue;
            }
        }
        return this.transState;
    }

    public void setTransState(int transState) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeI(1048590, this, transState) != null) {
            return;
        }
        this.transState = transState;
    }

    /**
     * getStatus and setStatus work on verifyStatus, not on a field named status.
     */
    public String getStatus() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult invokeV = interceptable.invokeV(1048581, this);
            if (invokeV != null) {
                return (String) invokeV.objValue;
            }
        }
        return this.verifyStatus;
    }

    public void setStatus(String status) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeL(1048589, this, status) != null) {
            return;
        }
        this.verifyStatus = status;
    }

    public String getPraiseNum() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult invokeV = interceptable.invokeV(1048579, this);
            if (invokeV != null) {
                return (String) invokeV.objValue;
            }
        }
        return this.praiseNum;
    }

    public void setPraiseNum(String num) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeL(1048587, this, num) != null) {
            return;
        }
        this.praiseNum = num;
    }

    /**
     * praised is an int while praiseNum is kept as a String, so counts are neither parsed nor
     * formatted here.
     */
    public int getPraised() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult invokeV = interceptable.invokeV(1048580, this);
            if (invokeV != null) {
                return invokeV.intValue;
            }
        }
        return this.praised;
    }

    public void setPraised(int praised) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeI(1048588, this, praised) != null) {
            return;
        }
        this.praised = praised;
    }

    public String getCommentInfo() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult invokeV = interceptable.invokeV(1048576, this);
            if (invokeV != null) {
                return (String) invokeV.objValue;
            }
        }
        return this.commentInfo;
    }

    public void setCommentInfo(String commentInfo) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeL(1048584, this, commentInfo) != null) {
            return;
        }
        this.commentInfo = commentInfo;
    }

    public String getDescription() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult invokeV = interceptable.invokeV(1048577, this);
            if (invokeV != null) {
                return (String) invokeV.objValue;
            }
        }
        return this.description;
    }

    public void setDescription(String description) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeL(1048585, this, description) != null) {
            return;
        }
        this.description = description;
    }
}
