/*
 * Two file helpers: one empties a directory tree by deleting files recursively, and the other
 * writes a Bitmap as a JPEG into the public DCIM directory and returns its path. Both report
 * problems only through their return value.
 */
package com.ellezo.sign.util;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class Tool {
    /*
     * 递归删除文件夹下的文件
     * */
    public static boolean delAllFile(String path) {
        /***将path文件夹下所有文件删除掉***/
        boolean flag = false;
        // Returns false for a missing path or a non-directory, and true only if at least one
        // subdirectory was met; files are deleted, while subdirectories are emptied but left in
        // place.
        File file = new File(path);
        if (!file.exists()) {
            return flag;//如果文件夹不存在的话
        }
        if (!file.isDirectory()) {//不是文件夹的话，也不管
            return flag;
        }
        String[] tempList = file.list();
        File temp = null;
        for (int i = 0; i < tempList.length; i++) {
            // The separator check avoids a doubled separator when path already ends with one.
            if (path.endsWith(File.separator)) {
                temp = new File(path + tempList[i]);
            } else {
                temp = new File(path + File.separator + tempList[i]);
            }
            if (temp.isFile()) {
                temp.delete();//删除文件
            }

            if (temp.isDirectory()) {
                delAllFile(path+"/"+tempList[i]);//递归处理子文件夹
                flag = true;
            }

        }
        return flag;
    }
    /*
    * 保存bitmap进本地
    * */
    public static String saveBitmap(Bitmap bitmap) {
        String filePath = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DCIM).getAbsolutePath();
        File file = null;
        try {
            // The file name is fixed, so each call overwrites the same face.jpg.
            file = new File(filePath, "face" + ".jpg");
            if (!file.exists()) {
                file.getParentFile().mkdirs();
                file.createNewFile();

            }
            FileOutputStream fos = new FileOutputStream(file);
            // Quality 100 is the highest JPEG setting; if any step throws IOException, the method
            // returns null instead of a path.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

        return file.getAbsolutePath();
    }
}
