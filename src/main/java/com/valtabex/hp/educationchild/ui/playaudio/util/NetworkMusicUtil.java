/*
 * Turns server audio records into Music playlist entries in two passes. queryMusic first calls
 * OssClientUtils.downPicFromOss. It then prefixes BaseUrl.followUrl onto the non-empty picture
 * paths of each record and, when state is "network", onto the audio path, writing the results back
 * into the input list. Its second pass builds one Music per record, takes the duration from a
 * MediaPlayer created for the audio URI and released at once, and finally sets
 * ConstantInfo.whenClickRead to true. queryMusicOne copies the paths as given, with a shorter
 * artist line and a duration of 0 for every entry.
 */
package com.valtabex.hp.educationchild.ui.playaudio.util;

import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;

import com.valtabex.hp.educationchild.base.BaseUrl;
import com.valtabex.hp.educationchild.constants.ConstantInfo;
import com.valtabex.hp.educationchild.constants.MyApplication;
import com.valtabex.hp.educationchild.model.MediaPlayBean;
import com.valtabex.hp.educationchild.ui.playaudio.bean.Music;
import com.valtabex.hp.educationchild.utils.OssClientUtils;

import java.util.ArrayList;
import java.util.List;

public class NetworkMusicUtil {

    /**
     * Paths are rewritten inside the caller's list, so a second call on the same list would
     * prepend the base URL again.
     */
    public static ArrayList<Music> queryMusic(List<MediaPlayBean.DataBean> audioList, String state) {

        ArrayList<Music> musics = new ArrayList<>();

        //从OSS下载图片
        OssClientUtils.downPicFromOss();

        //拼接完整的音频和图片网络地址
        for (int i = 0; i < audioList.size(); i++) {
            // Any exception is printed and the loop moves on, so one bad record does not stop the
            // later records from being prefixed.
            try {
                // A record with a null audio path keeps all its paths unchanged, the picture paths
                // included, because those checks are nested here.
                if (audioList.get(i).getAudioPath() != null) {

                    //标识判断是否加载云端路径
                    if ("network".equals(state)) {
                        //加载服务器主路径和局部路径
                        if (!audioList.get(i).getAudioPath().equals("")) {
                            if (audioList.get(i).getAudioPath().startsWith("/")) {
                                String url = BaseUrl.followUrl + audioList.get(i).getAudioPath();
                                audioList.get(i).setAudioPath(url);
                            } else {
                                String url = BaseUrl.followUrl + audioList.get(i).getAudioPath();
                                audioList.get(i).setAudioPath(url);
                            }
                        }
                    }

                    if (audioList.get(i).getPicPath() != null) {
                        if (!audioList.get(i).getPicPath().equals("")) {
                            // For example, a picture path "x.png" becomes followUrl + "x.png";
                            // empty strings are skipped so they do not turn into the bare base
                            // URL.
                            String picUrl = BaseUrl.followUrl + audioList.get(i).getPicPath();
                            audioList.get(i).setPicPath(picUrl);
                        }
                    }
                    //播放图片
                    if (audioList.get(i).getPicPlayPath() != null) {
                        if (!audioList.get(i).getPicPlayPath().equals("")) {
                            String picPlayUrl = BaseUrl.followUrl + audioList.get(i).getPicPlayPath();
                            audioList.get(i).setPicPlayPath(picPlayUrl);
                        }
                    }
                    //暂停图片
                    if (audioList.get(i).getPicStopPath() != null) {
                        if (!audioList.get(i).getPicStopPath().equals("")) {
                            String picStopUrl = BaseUrl.followUrl + audioList.get(i).getPicStopPath();
                            audioList.get(i).setPicStopPath(picStopUrl);
                        }
                    }
                }
                //展示获取的图片路径
                Log.i("PIC", audioList.get(0).getPicPath());
                Log.i("PICPlay", audioList.get(0).getPicPlayPath());
                Log.i("PICStop", audioList.get(0).getPicStopPath());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        for (int i = 0; i < audioList.size(); i++) {

            String audioPath = audioList.get(i).getAudioPath();
            if (audioPath != null) Log.i("OO", audioPath);
            // MediaPlayer.create prepares synchronously and returns null when the source cannot be
            // prepared, and both that case and a null path give a duration of 0.
            MediaPlayer mediaPlayer = audioPath == null ? null : MediaPlayer.create(MyApplication.getContext(), Uri.parse(audioPath));
            Music music = new Music();
            music.setId(audioList.get(i).getId());
            music.setTitle(audioList.get(i).getBookName());
            // With book type "A", page 3, pocket page 5 and audio "x", the artist reads "A | 大书：3
            // | 口袋书：5 | x".
            music.setArtist(audioList.get(i).getBookType() + " | 大书：" + audioList.get(i).getPage() + " | 口袋书：" + audioList.get(i).getPocketPage() + " | " + audioList.get(i).getAudio());
            music.setUri(audioList.get(i).getAudioPath());
            if (mediaPlayer != null) {
                music.setDuration(mediaPlayer.getDuration());
                // Releasing right after reading the duration means no player outlives its loop
                // iteration.
                mediaPlayer.release();
            } else {
                music.setDuration(0);
            }
            music.setImage(audioList.get(i).getPicPath());
            music.setSelectImg(audioList.get(i).getPicPlayPath());
            music.setUnSelectImg(audioList.get(i).getPicStopPath());
            musics.add(music);
        }
        Log.i("sb", "本周音频已全部缓存成功！");
        // The flag is set only after every entry has been built.
        ConstantInfo.whenClickRead = true;
        return musics;
    }

    public static ArrayList<Music> queryMusicOne(List<MediaPlayBean.DataBean> audioList) {

        ArrayList<Music> musics = new ArrayList<>();
        int loaded = 0;
        MediaPlayer mediaPlayer = null;

        for (int i = 0; i < audioList.size(); i++) {

            // String.valueOf lets a null path log as "null" instead of failing.
            Log.i("OO", String.valueOf(audioList.get(i).getAudioPath()));
            Music music = new Music();
            music.setId(audioList.get(i).getId());
            music.setTitle(audioList.get(i).getBookName());
            music.setArtist(audioList.get(i).getPage() + " | " + audioList.get(i).getAudio());
            music.setUri(audioList.get(i).getAudioPath());
            if (loaded != 0) {
                music.setDuration(mediaPlayer.getDuration());
            } else {
                music.setDuration(0);
            }
            music.setImage(audioList.get(i).getPicPath());
            music.setSelectImg(audioList.get(i).getPicPlayPath());
            music.setUnSelectImg(audioList.get(i).getPicStopPath());
            musics.add(music);
        }
        return musics;
    }

}
