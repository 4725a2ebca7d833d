/*
 * Turns ad-server responses into cached creatives and ready ad objects. handleResponse routes each
 * response by the holder's ad type and load type. Rewarded INIT or COMPLETE loads sync the
 * creative cache with the server's list and start downloads, a rewarded PRELOAD stores the
 * returned ad slot on the holder, and native video builds a CTNativeVideo. Results go back as
 * AdMsgSender messages on the same holder, and the @Keep helpers only forward to the CreativeCache
 * singleton.
 */
package com.pridefen.videoads.core;

import android.content.Context;
import android.support.annotation.Keep;
import android.text.TextUtils;

import com.pridefen.ads.config.Const;
import com.pridefen.ads.core.RequestHolder;
import com.pridefen.ads.enums.AdType;
import com.pridefen.ads.enums.CTMsgEnum;
import com.pridefen.ads.enums.VideoLoadType;
import com.pridefen.ads.utils.ContextHolder;
import com.pridefen.ads.utils.YeLog;
import com.pridefen.image.Callback;
import com.pridefen.image.ImageLoader;
import com.pridefen.multidownload.MultiDownloadManager;
import com.pridefen.multidownload.entitis.FileInfo;
import com.pridefen.multidownload.service.DownloadCallback;
import com.pridefen.videoads.cache.CreativeCache;
import com.pridefen.videoads.vo.AdSlot;
import com.pridefen.videoads.vo.CreativeInfo;
import com.pridefen.videoads.vo.NativeVideoAdData;

import java.util.ArrayList;
import java.util.List;

public class VideoAdManager {
    private final static String TAG = "VideoAdManager";

    public static CreativeInfo lastVideoVO = null;
    public static CreativeInfo lastImgVO = null;

    @Keep
    private static void handleResponse(RequestHolder holder, String content) {
        AdType type = holder.getAdType();
        VideoLoadType videoLoadType = holder.getVideoLoadType();
        if (type == AdType.REWARD_VIDEO) {

            if (videoLoadType == VideoLoadType.INIT || videoLoadType == VideoLoadType.COMPLETE) {
                handleVideoCreativeResponse(CreativeResponse.parse(content));
                return;
            }

            if (videoLoadType == VideoLoadType.PRELOAD) {

                VideoAdResponse response = VideoAdResponse.parse(content, holder);
                handleVideoAdResponse(response, holder);
                return;
            }

        }
        // A type that is neither REWARD_VIDEO nor VIDEO, or a rewarded load type other than INIT,
        // COMPLETE or PRELOAD, sends no message to the holder.
        if (type == AdType.VIDEO) {
            handleNativeVideoAdResponse(NativeVideoAdResponse.parse(content), holder);
        }
    }

    /**
     * Ready
     *
     * @param cid creative id
     */
    @Keep
    private static void updateStatusByCid(final String cid) {
        CreativeCache.getInstance(ContextHolder.getGlobalAppContext()).markReady(cid);
    }

    /**
     * delete
     *
     * @param cid creative id
     */
    @Keep
    private static void deleteByCid(final String cid) {
        CreativeCache.getInstance(ContextHolder.getGlobalAppContext()).remove(cid);
    }

    /**
     * get all creative ids
     */
    @Keep
    private static String getCreativeCids() {
        return CreativeCache.getInstance(ContextHolder.getGlobalAppContext()).getCids();
    }

    @Keep
    private static void resetCreative() {
        CreativeCache.getInstance(ContextHolder.getGlobalAppContext()).reset();
    }

    @Keep
    private static void decrementAllRef() {
        CreativeCache.getInstance(ContextHolder.getGlobalAppContext()).decrementAllRef();
    }

    /**
     * Syncs the creative cache with the server list, then fetches each newly listed creative
     * asynchronously; results arrive later through callbacks that mark entries ready or remove
     * them.
     */
    private static void handleVideoCreativeResponse(CreativeResponse response) {
        final Context ctx = ContextHolder.getGlobalAppContext();
        if (response.isError()) {
            YeLog.i(TAG, "handleVideoCreativeResponse::errMsg: " + response.getErrorMessage());
        } else {
            List<CreativeInfo> serverList = response.creatives;
            YeLog.i(TAG, "server creative list -> " + " " + serverList);
            // The lists are copied before removeAll and compared by CreativeInfo equality: with
            // local {A, B} and server {B, C}, deleteList becomes {A}, downloadList becomes {C},
            // and B is left untouched.
            List<CreativeInfo> localList = CreativeCache.getInstance(ctx).getAll();
            YeLog.i(TAG, "local creative list -> " + " " + localList);

            // 需要删掉的创意列表 = max(本地 - 服务器)
            List<CreativeInfo> deleteList = new ArrayList<>(localList);
            // 需要下载的创意列表 = max(服务器 - 本地)
            List<CreativeInfo> downloadList = new ArrayList<>(serverList);
            // 获得需要删掉的数据列表
            deleteList.removeAll(serverList);
            // 获得需要下载的数据列表
            downloadList.removeAll(localList);

            YeLog.i(TAG, "delete size >>" + deleteList.size());
            YeLog.i(TAG, "delete list ->" + deleteList);
            // 删除本地数据
            CreativeCache.getInstance(ctx).delete(1, deleteList);

            // New entries are saved before any download starts, so the ready and remove calls from
            // the callbacks find them in the cache.
            YeLog.i(TAG, "download size >>" + downloadList.size());
            YeLog.i(TAG, "download list ->" + downloadList);
            // 写入数据
            CreativeCache.getInstance(ctx).saveAll(downloadList);
            for (CreativeInfo info : downloadList) {
                final String url = info.getUrl();
                final String cid = info.getCid();

                // Entries without a URL or of unknown type stay saved in the cache but are never
                // fetched, so nothing marks them ready.
                if (TextUtils.isEmpty(url) || info.getType() == CreativeInfo.CreativeType.unknown) {
                    continue;
                }

                // Only mp4 creatives go through the file downloader; every other known type is
                // fetched through the image loader.
                if (info.getType() == CreativeInfo.CreativeType.mp4) {

                    // The download is keyed by the creative id, and its callbacks use the file
                    // name it reports as that id when marking or removing the entry.
                    FileInfo downInfo = new FileInfo(url, cid, Const.CreativePath, 3, 10, true, new DownloadCallback() {
                        @Override
                        public void onStart(FileInfo downInfo) {
                            YeLog.i(TAG, "开始下载: >> " + downInfo.getFileName());
                        }

                        @Override
                        public void onProgress(FileInfo downInfo) {
                            YeLog.i(TAG, "下载中: >> " + downInfo.getFileName() + " >>下载进度: " + downInfo.getFinished());
                        }

                        @Override
                        public void onSuccess(FileInfo downInfo) {
                            YeLog.i(TAG, "下载成功: >> " + downInfo.getFileName());
                            // 标记视频下载成功
                            updateStatusByCid(downInfo.getFileName());
                        }

                        @Override
                        public void onFailed(FileInfo downInfo) {
                            YeLog.i(TAG, "下载失败: >> " + downInfo.getFileName());
                            // Removing the entry means the next creative sync finds it missing
                            // locally and, if the server still lists it, downloads it again.
                            deleteByCid(downInfo.getFileName());
                        }
                    });
                    MultiDownloadManager.startDownloadFile(ctx, downInfo);
                } else {
                    // The image callbacks capture the loop's cid directly, because Callback's
                    // methods receive no arguments to identify the creative.
                    ImageLoader.with(ContextHolder.getGlobalAppContext())
                            .load(url)
                            .fetch(new Callback() {

                                @Override
                                public void onSuccess() {
                                    // 标记图片下载成功
                                    updateStatusByCid(cid);
                                }

                                @Override
                                public void onError() {
                                    deleteByCid(cid);
                                }
                            });
                }
            }
        }
    }


    private static void handleVideoAdResponse(final VideoAdResponse response, final RequestHolder holder) {
        AdMsgSender sender = new AdMsgSender(holder);
        // A server error and a missing ad slot both send MSG_ID_VIDEO_PRELOAD_FAILED; the ADServer
        // prefix tells the two causes apart.
        if (response.isError()) {
            YeLog.i(TAG, "handleVideoAdResponse::errMsg: " + response.getErrorMessage());
            sender.sendMsg(CTMsgEnum.MSG_ID_VIDEO_PRELOAD_FAILED, "ADServer: " + response.getErrorMessage());
            return;
        }

        AdSlot adSlot = response.getAdSlot();
        if (adSlot == null) {
            sender.sendMsg(CTMsgEnum.MSG_ID_VIDEO_PRELOAD_FAILED, "Invalid Data");
            return;
        }

        // The slot is stored before MSG_ID_VIDEO_START is sent, so receivers already see a
        // non-null ads VO, which isRewardedVideoAvailable requires.
        holder.setAdsVO(adSlot);
        sender.sendMsg(CTMsgEnum.MSG_ID_VIDEO_START);
    }

    private static void handleNativeVideoAdResponse(NativeVideoAdResponse response, RequestHolder holder) {
        AdMsgSender sender = new AdMsgSender(holder);
        // Each failure sends MSG_ID_NATIVE_VIDEO_FAILED with its own text: the server error, Empty
        // Data for a null or empty list, or Invalid Data when the first entry is null.
        if (response.isError()) {
            YeLog.i(TAG, "handleNativeVideoAdResponse::errMsg: " + response.getErrorMessage());

            sender.sendMsg(CTMsgEnum.MSG_ID_NATIVE_VIDEO_FAILED, "ADServer: " + response.getErrorMessage());
            return;
        }

        List<NativeVideoAdData> list = response.getDataList();
        if (list == null || list.size() == 0) {
            sender.sendMsg(CTMsgEnum.MSG_ID_NATIVE_VIDEO_FAILED, "Empty Data");
            return;
        }

        // Only the first entry is used; any further ads in the list are ignored.
        NativeVideoAdData vo = response.getFirstData();
        if (vo == null) {
            sender.sendMsg(CTMsgEnum.MSG_ID_NATIVE_VIDEO_FAILED, "Invalid Data");
            return;
        }

        // The CTNativeVideo constructor also stores vo as the holder's ads VO, and the object is
        // attached to the holder before MSG_ID_VIDEO_VAST_START is sent.
        holder.setCTVideo(new CTNativeVideo(ContextHolder.getGlobalAppContext(), holder, vo));

        sender.sendMsg(CTMsgEnum.MSG_ID_VIDEO_VAST_START);
    }

}
