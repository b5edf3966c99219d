/*
 * Declares saving, resolving and querying image URLs by icon name, and accepting a list of
 * ProtocolUrlB entries.
 */
package app.api;

import com.app.model.protocol.bean.ProtocolUrlB;

import java.util.List;

public interface UrlApi {
    void saveUrl(String iconName, String iconSrc, boolean isCacheToLocal, boolean saveImmediately);
    String resolveUrl(String img);
    void queryUrl(String iconName, String defaultImg, boolean needSaveToLocal);
    void fetchUrls(List<ProtocolUrlB> urlList);
}
