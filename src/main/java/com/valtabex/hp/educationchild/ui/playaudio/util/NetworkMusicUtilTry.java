/*
 * Builds at most three Music entries from textbook records. After calling
 * OssClientUtils.downPicFromOss, it prefixes BaseUrl.followUrl onto the audio and picture paths of
 * the first three records, writing them back into the input list. It then maps those records to
 * Music objects, with the id converted to a string, an artist line built from the book type, and a
 * duration of 0 for every entry, because loaded stays 0.
 */
package com.valtabex.hp.educationchild.ui.playaudio.util;

import android.media.MediaPlayer;
import android.util.Log;

import com.valtabex.hp.educationchild.base.BaseUrl;
import com.valtabex.hp.educationchild.model.TextbookModel;
import com.valtabex.hp.educationchild.ui.playaudio.bean.Music;
import com.valtabex.hp.educationchild.utils.OssClientUtils;

import java.util.ArrayList;
import java.util.List;

public class NetworkMusicUtilTry {

    /**
     * Handles only the first three items; a shorter list gives as many entries as it holds.
     */
    public static ArrayList<Music> queryMusic(List<TextbookModel.EmbeddedBean.TextBooksBean> audioList) {

        ArrayList<Music> musics = new ArrayList<>();
        int loaded = 0;
        MediaPlayer mediaPlayer = null;

        //从OSS下载图片
        OssClientUtils.downPicFromOss();

        //拼接前3条的音频和图片网络地址
        for (int i = 0; i < 3; i++) {
            try {
                if (audioList.get(i).getAudioPath() != null) {
                    //加载服务器主路径和局部路径
                    if (!audioList.get(i).getAudioPath().equals("")) {
                        // A slash is inserted when missing, so both "a.mp3" and "/a.mp3" become
                        // followUrl + "/a.mp3".
                        if (audioList.get(i).getAudioPath().startsWith("/")) {
                            String url = BaseUrl.followUrl + audioList.get(i).getAudioPath();
                            audioList.get(i).setAudioPath(url);
                        } else {
                            String url = BaseUrl.followUrl + "/" + audioList.get(i).getAudioPath();
                            audioList.get(i).setAudioPath(url);
                        }
                    }
                    if (audioList.get(i).getPicPath() != null) {
                        if (!audioList.get(i).getPicPath().equals("")) {
                            // Picture paths are joined as they are, with no slash inserted, so a
                            // path lacking its own leading separator runs straight into the base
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

        // The size check keeps this pass inside the list, so it adds exactly min(3, size) entries.
        for (int i = 0; i < 3 && i < audioList.size(); i++) {
            //播放列表格式和规则显示
            Log.i("OO", String.valueOf(audioList.get(i).getAudioPath()));
            Music music = new Music();
            // Appending "" yields the id's string form.
            music.setId(audioList.get(i).getId() + "");
            music.setTitle(audioList.get(i).getBookName());
            music.setArtist("王小明——" + audioList.get(i).getBookType());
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
