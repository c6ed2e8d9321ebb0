/*
 * Holds one address list page's state: the full and hot address lists, default country and title,
 * search keyword and selected position. The two-list constructor fills only the lists.
 */
package com.baidu.pass.ecommerce.view.addressdialog;

import com.baidu.sapi2.ecommerce.result.AddressBean;

import java.util.List;

public class AddressDataSet {

    public static class AddressListState {
        /**
         * 该数据类存地址的列表
         */
        public List<AddressBean> list;
        public List<AddressBean> hotlists;
        public String defaultCountry;
        public String defaultTitle;
        public String searchKeyword;
        public int selectedPosition;

        public AddressListState() {

        }

        public AddressListState(List<AddressBean> list, List<AddressBean> hotlists) {
            this.list = list;
            this.hotlists = hotlists;
        }

    }

}
