/*
 * Builds DeviceCheckResult reports from speed test jobs or playback items, sends a report as JSON
 * feedback, and lists CDN variants of a media URL. A report comes from getNetworkResult or
 * getVideoResult, then requestFeedBack serializes it and runs a FeedbackRequest through
 * RequestTask. getUrls calls buildCdnUrl once for each CDN that SystemConfig lists.
 */
package com.talrizo.tool.check;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.api.feedback.FeedbackRequest;
import app.api.response.BaseResponse;
import app.cache.store.BaseRequest;
import app.cache.store.HttpResponse2;
import app.cache.store.RequestTask;
import app.config.SystemConfig;
import app.model.CdnInfo;

import com.talrizo.core.util.DeviceInfo;
import com.talrizo.core.util.JsonUtil;
import com.talrizo.core.util.NetUtil;
import com.talrizo.core.util.NumberFormatter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class NetworkCheckUtil {

    public static String lastUrl = null;

    public static final void launchVideoCheck(Context context) {
        Intent intent = new Intent(context, ToolVideoCheckActivity2.class);
        context.startActivity(intent);
    }

    public static final DeviceCheckResult getNetworkResult(Context context, List<NetUtil.SpeedTestJob> speedTestJobs) {
        DeviceCheckResult checkResult = new DeviceCheckResult();
        // The GL ES version number is stored as hex text, so 196608 becomes 30000.
        checkResult.setGlVersion(Integer.toHexString(DeviceInfo.getGlEsVersion(context)));
        checkResult.setNetworkResult(new ArrayList<>());
        // Creates one item per job, in list order, and an empty job list gives an empty but
        // non-null list. The order matters because requestFeedBack takes its IP from the first
        // item.
        for (NetUtil.SpeedTestJob job : speedTestJobs) {
            DeviceCheckResult.NetworkCheckItem checkItem = new DeviceCheckResult.NetworkCheckItem();
            checkItem.setPingIp(job.getResolvedIp());
            checkItem.setUrl(job.getUrl());
            checkItem.setSpeedAvg(formatSpeed(job.getStats().getAvgSpeed()));
            checkItem.setSpeedMax(formatSpeed(job.getStats().getMaxSpeed()));
            checkResult.getNetworkResult().add(checkItem);
        }
        return checkResult;
    }


    public static final List<CdnRoute> getUrls(final String url) {
        List<CdnRoute> list = new ArrayList<>();
        // Set when rewriting onto some CDN host leaves the URL unchanged. An https URL never
        // matches, because buildCdnUrl switches it to http.
        boolean findURl = false;
        List<CdnInfo> cdns = SystemConfig.getInstance().getCDNs();
        if (cdns != null) {
            for (CdnInfo info : cdns) {
                String newUrl = buildCdnUrl(url, info.getHost());
                CdnRoute route = new CdnRoute();
                route.url = newUrl;
                route.cdn = info;
                list.add(route);
                if (!findURl && newUrl.equals(url)) {
                    findURl = true;
                }
            }
            // Sorting uses case-sensitive String.compareTo on CDN names.
            Collections.sort(list, new Comparator<CdnRoute>() {
                @Override
                public int compare(CdnRoute lhs, CdnRoute rhs) {
                    return lhs.cdn.getName().compareTo(rhs.cdn.getName());
                }
            });
        }


        // The fallback is added after sorting, so it always comes last. It is the only route when
        // SystemConfig returns no CDN list.
        if (!findURl) {
            CdnRoute route = new CdnRoute();

            Uri uri = Uri.parse(url);
            String host;
            if(uri.getPort()!=-1){
                host=uri.getHost()+":"+uri.getPort();
            }else {
                host=uri.getHost();
            }

            route.cdn = new CdnInfo();
            route.cdn.setName("默认线路");
            route.cdn.setHost(host);
            route.url = url;
            list.add(route);
        }

        return list;
    }

    public static final DeviceCheckResult getVideoResult(Context context, List<DeviceCheckResult.VideoCheckItem> items) {
        DeviceCheckResult checkResult = new DeviceCheckResult();
        checkResult.setGlVersion(Integer.toHexString(DeviceInfo.getGlEsVersion(context)));
        // The given list itself is stored, so later changes to it appear in the report.
        checkResult.setVideoResult(items);
        return checkResult;
    }

    public static final void requestFeedBack(final Context context, DeviceCheckResult checkResult, final RequestTask.ResultCallback<BaseResponse> callback) {
        String ip = null;
        if (checkResult.getNetworkResult() != null && checkResult.getNetworkResult().size() > 0)
            ip = checkResult.getNetworkResult().get(0).getPingIp();
        String json = JsonUtil.toJson(checkResult);
        FeedbackRequest request = new FeedbackRequest(context, json, ip);
        // The caller's callback is wrapped so that null is allowed, and request, response and
        // result pass through unchanged.
        RequestTask.execute(request, BaseResponse.class, new RequestTask.ResultCallback<BaseResponse>() {
            @Override
            public void actionFinished(BaseRequest request, HttpResponse2 response, BaseResponse result) {
                if (callback != null)
                    callback.actionFinished(request, response, result);
            }
        });
    }

    public static final String formatSpeed(long bytes) {
        // Dividing by 1048576 turns 1572864 into 1.5 before it is formatted to two digits.
        double mb = bytes / (1024d * 1024);
        return NumberFormatter.formatWithDigits(mb, 2) + "M/s";
    }

    public static final String buildCdnUrl(String url, String host) {
        if (url.startsWith("http://")) {
            url = url.replaceFirst("http://.+/", "http://" + host + "/");
        } else if (url.startsWith("https://")) {
            url = url.replaceFirst("https://.+/", "http://" + host + "/");
        } else {
            if (url.indexOf("/") > 0) {
                String[] parts = url.split("/");
                if (parts.length == 2) {
                    url = "http://" + host + "/" + parts[1];
                }
            }
        }
        return url;
    }

    /**
     * Pairs a candidate URL with the CDN entry whose host it uses. Every route from getUrls has
     * cdn set.
     */
    static final class CdnRoute {
        public String url;
        public CdnInfo cdn;
    }

}
