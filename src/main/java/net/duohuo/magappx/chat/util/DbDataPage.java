package net.duohuo.magappx.chat.util;

import java.util.List;

public class DbDataPage {
    /**
     * The list is raw, so each caller casts the rows to its own bean type.
     */
    public interface OnLoadSuccessCallBack {
        /** The rows of the page just loaded (empty at the end). */
        void onLoadSuccess(List list);
    }
}
