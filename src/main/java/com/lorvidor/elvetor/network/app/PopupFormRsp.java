/*
 * Survey popup response with a name and a link. Both getters turn a null field into an empty
 * string, so callers never receive null from them, and the setters return this for chaining.
 */
package com.lorvidor.elvetor.network.app;

@Deprecated
public class PopupFormRsp {

    // 问卷名称
    private String forms_name;

    // 问卷链接
    private String forms_url;

    public PopupFormRsp(String forms_name, String forms_url) {
        this.forms_name = forms_name;
        this.forms_url = forms_url;
    }

    public String getForms_name() {
        return forms_name == null ? "" : forms_name;
    }

    public PopupFormRsp setForms_name(String forms_name) {
        this.forms_name = forms_name;
        return this;
    }

    public String getForms_url() {
        return forms_url == null ? "" : forms_url;
    }

    public PopupFormRsp setForms_url(String forms_url) {
        this.forms_url = forms_url;
        return this;
    }
}
