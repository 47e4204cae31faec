/*
 * Keeps one shared list of image paths for the whole process. inst() creates the holder on first
 * use, addImageList replaces the list's contents, and getImageList returns that same list object.
 */
package com.ss.android.mediachooser.image;

import java.util.ArrayList;
import java.util.List;

public class ImageListDelegate {
    private static ImageListDelegate delegate = null;

    private ImageListDelegate() {
    }

    public static ImageListDelegate inst() {
        if (delegate == null) {
            synchronized (ImageListDelegate.class) {
                if (delegate == null) {
                    delegate = new ImageListDelegate();
                }
            }
        }

        return delegate;
    }

    private ArrayList<String> imageList = new ArrayList<String>();

    /**
     * Clears before copying, so the list holds exactly the given entries instead of appending them
     * to earlier ones.
     */
    public void addImageList(List<String> str) {
        imageList.clear();
        imageList.addAll(str);
    }

    public ArrayList<String> getImageList() {
        return imageList;
    }
}
