// Stand-in for Matisse (com.zhihu.matisse): the image engine choice; Android's picker draws its own thumbnails.
package com.zhihu.matisse.engine.impl;

public class GlideEngine {
}
