/*
 * Holds a list of named page push URLs; the setter replaces the whole list at once.
 */
package com.jaltatia.ccs.api;

import com.jaltatia.ccs.core.PagePushUrl;

import java.util.List;

public interface PagePushUrlListI {
    List<PagePushUrl> getPagePushUrls();

    void setPagePushUrls(List<PagePushUrl> pagePushUrls);
}
