/*
 * Records a visited page by logging its title and link.
 */
package net.duohuo.magappx;

import net.duohuo.core.util.LogUtil;

public class BrowseRecords {
    public static void browseRecords(String title, String link) {
        LogUtil.d("BrowseRecords", title + " " + link);
    }
}
