/*
 * Keeps the current playlist in the static sMusicList, which each init method replaces as a whole,
 * each from a different kind of source list.
 */
package com.valtabex.hp.educationchild.ui.playaudio.util;

import com.valtabex.hp.educationchild.model.MediaPlayBean;
import com.valtabex.hp.educationchild.model.TextbookModel;
import com.valtabex.hp.educationchild.ui.playaudio.bean.Music;

import java.util.ArrayList;
import java.util.List;

/**
 * 当前的播放列表，PlayService 按下标播放其中的音频
 */
public class MusicUtil {

    /**
     * Starts out null and is public, so callers read it directly.
     */
    public static ArrayList<Music> sMusicList;

    /**
     * 本周跟读音频；state 为 "network" 时音频路径加上云存储地址，并测出每条音频的时长
     */
    public static void initMusicList(List<MediaPlayBean.DataBean> audioList, String state) {
        sMusicList = NetworkMusicUtil.queryMusic(audioList, state);
    }

    /**
     * 拖动排序之后：按新顺序重建列表（路径已是完整地址），沿用已经测出的时长
     */
    public static void initMusicListTwo(List<MediaPlayBean.DataBean> audioList) {
        ArrayList<Music> musics = NetworkMusicUtil.queryMusicOne(audioList);
        // For each new entry, scans the old list and copies the duration of the entry with the
        // same id; an entry with no match keeps whatever queryMusicOne gave it.
        for (Music music : musics) {
            for (Music old : sMusicList) {
                if (old.getId().equals(music.getId())) {
                    music.setDuration(old.getDuration());
                }
            }
        }
        // Swapped in only after the durations are copied, so the loop above can still read the old
        // list.
        sMusicList = musics;
    }

    /**
     * 试听：教材列表的前三本
     */
    public static void initMusicListOne(List<TextbookModel.EmbeddedBean.TextBooksBean> audioList) {
        sMusicList = NetworkMusicUtilTry.queryMusic(audioList);
    }
}
