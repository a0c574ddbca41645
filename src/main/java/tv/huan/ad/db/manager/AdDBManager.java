package tv.huan.ad.db.manager;

import android.content.ContentValues;

import java.util.List;

import tv.huan.ad.bean.AdBootInfo;
import tv.huan.ad.bean.AdUploadInfo;

/**
 * Stored boot ads, pending exposure reports and failed reports to send again.
 */
public interface AdDBManager {

    AdBootInfo getBootAdInfo(String ifname);

    List<ContentValues> getListAdUploadErrorInfo();

    List<AdUploadInfo> getListAdUploadInfo();

    List<AdBootInfo> getListBootAdInfo();

    boolean removeAdUploadErrorInfo(String url);

    boolean removeAllAdUploadInfo();

    boolean removeAllBootAdInfo();

    boolean removeBootAdInfo(AdBootInfo ai);

    boolean removeBootAdInfoByfileName(String fileName);

    boolean saveAdUploadErrorInfo(String url, String cookieKey);

    boolean saveAdUploadInfo(AdUploadInfo adui);

    boolean saveBootAdInfo(AdBootInfo adbi);

    boolean saveListAdUploadInfo(List<AdUploadInfo> listAdUploadInfo);

    boolean saveListBootAdInfo(List<AdBootInfo> listAdBootInfo);
}
