/*
 * Wraps the page-push URL list bound from the JSON key UrlList. Unlike the other list getters
 * nearby, getPagePushUrls returns the stored list itself, or null if the key was absent, so a
 * caller's changes show up here.
 */
package com.jaltatia.ccs.core;

import com.jaltatia.ccs.api.PagePushUrlListI;
import com.jaltatia.ccs.api.ResponseData;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/** @InternalAPI  ***/
public class PagePushUrlList extends ResponseData implements PagePushUrlListI {

	@JsonProperty("UrlList")
	private List<PagePushUrl> pagePushUrls;
	
	@Override
	public List<PagePushUrl> getPagePushUrls() {
		return pagePushUrls;
	}

	@Override
	public void setPagePushUrls(List<PagePushUrl> pagePushUrls) {
		this.pagePushUrls = pagePushUrls;
	}

	@Override
	public String toString() {
		return "PagePushUrlList [pagePushUrls=" + pagePushUrls + "]";
	}

}
