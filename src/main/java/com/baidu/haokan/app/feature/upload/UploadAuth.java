package com.baidu.haokan.app.feature.upload;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.Interceptable;

public class UploadAuth {
    // Hotfix hook installed by the Titan runtime; null when no patch is active.
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    /**
     * Holds only the Titan hook fields; UploadEntity.authorityInfo refers to this type.
     */
    public static class AuthorityInfo {
        public static Interceptable $ic;
        public transient FieldHolder $fh;

        public AuthorityInfo() {
        }
    }

    public UploadAuth() {
    }
}
