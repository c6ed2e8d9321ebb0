// Stand-in for the sign-in SDK's face verification request (com.baidu.sapi2), which no registry serves.
package com.baidu.sapi2.dto;

public class FaceIDVerifyDTO {
    public String subpro;
    public String businessSence;
    public String bduss;
}
