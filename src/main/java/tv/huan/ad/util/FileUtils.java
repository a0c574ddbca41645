/*
 * File helpers for ad downloads. getDir picks the download folder on external storage when it is
 * mounted, or else in app-private files, and copyFile copies one file and reports the outcome to a
 * Handler. The delete, rename and folder-copy methods work recursively on paths: deleteDirectory
 * and deleteFile return false rather than throw, and DeleteFolder and renameToNewFile build on
 * them. copyFile, copyFolder and chmodPath print exceptions instead of raising them.
 */
package tv.huan.ad.util;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

public class FileUtils {
	private static String src="/ad_download";
	private static String appStartSrc="/ad_start_download";
	private static String TAG="FileUtils";
	
	 /**
     * 
     * @param mode 777 rwx
     * @param path  文件路径
     * */
    public static void chmodPath(String mode, String path)
    {
        // Runtime.exec starts the chmod process and returns without waiting for it; its exit
        // status is not read, and only a failure to start it is caught.
        try
        {
            Runtime.getRuntime().exec(new String[] { "chmod", mode, path });
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
	/**
	 * On success sends message 111 with the type string as obj, and any exception sends an empty
	 * message 112; if the source does not exist, nothing is sent at all. Before copying, the
	 * download folder and the source are set to mode 777, and filePath is created with its parents
	 * when missing.
	 */
	public static void copyFile(Context context, String sourcePath, String targetPath, String filePath, Handler han, String type)
	{
		Log.d(TAG,"see the file copy  old=="+sourcePath+"=new="+targetPath); 
		try
		{
			File oldfile = new File(sourcePath);
			
			if (oldfile.exists())
			{    
			Log.d("", "-----ad_file_getdir_FileUtils_copyFile()----");
				//目标文件夹的权限
				String dir = getDir(context);
				chmodPath("777", dir);
				//源文件的权限
				chmodPath("777", sourcePath);
				File f = new File(filePath);
				if (! f.exists() ) {
					f.mkdirs();
					}
				chmodPath("777", filePath);
				InputStream inStream = new FileInputStream(sourcePath);
				// Opened in overwrite mode, so an existing target is replaced.
				FileOutputStream fs = new FileOutputStream(targetPath);
				// Copies in 1024-byte chunks; read returns -1 only at end of file, and the last
				// chunk may be shorter, so only length bytes are written each time.
				byte[] bytebuffer = new byte[1024];
				int length;
				while ((length = inStream.read(bytebuffer)) != -1) 
				{
						fs.write(bytebuffer, 0, length);
				}
				inStream.close();
				fs.close();
				Message msg=han.obtainMessage();
				msg.what=111;
				msg.obj=type;
				han.sendMessage(msg);
				}
		}
		catch (Exception e) 
		{
			han.sendEmptyMessage(112);
			e.printStackTrace();
		}
	 
	}

	/**
	 * Returns false for a null or empty path, for a path that is missing or not a directory, and
	 * as soon as any child fails to delete; children already deleted stay deleted. Subdirectories
	 * are handled by recursion, so the directory itself is removed only after it is empty.
	 */
	public static boolean deleteDirectory(String delPath){
		boolean flag=true;//Tracks "success"
		if(delPath==null||delPath.equals("")) {
			return false;
		}
		Log.d(TAG, "see the delete the file =="+delPath);
		if(!delPath.endsWith(File.separator)){
			delPath=delPath+File.separator;
		}
		Log.d(TAG, "see the delete 1.3 the file =="+delPath);
		File delDir=new File(delPath);
		if(delDir.exists()&&delDir.isDirectory()){
			File[] files=delDir.listFiles();
			Log.d("", "---huan_deletedir_files:"+files);
			if(files!=null){
				for(int i=0;i<files.length;i++){
					if(files[i].isFile()){
							flag=deleteFile(files[i].getAbsolutePath());
							if(!flag){
								break;
							}
					}else{
							flag=deleteDirectory(files[i].getAbsolutePath());
							if(!flag){
								break;
							}
					}
				}
			}
			if(flag==false){
				return false;
			}
			flag=delDir.delete();
			return flag;
		}
		return false;
	}
	
    /**
     * Only an existing regular file is deleted; a directory or a missing path returns false
     * without touching anything.
     */
    public static boolean deleteFile(String filePath){
        File file=new File(filePath);
        boolean flag=false;
        if(file.isFile()&&file.exists()){
            flag=file.delete();
        }
        return flag;
    }
    // Android手机SDCard状态的判别
    public static String getDir(Context context) {
    	// Appends /ad_download either to the external storage root when it is mounted read-write
    	// or to the app's internal files directory; the folder is not created here.
    	if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
    	{
    		return Environment.getExternalStorageDirectory().getAbsolutePath()+src;
    	}else{
    		return context.getFilesDir()+src;
    	}
    }
    

	/*
	 * 文件重命名
	 * */
	
	public static boolean renameToNewFile(String oldfilename,String newfilename){
		File oldfile=new File(oldfilename);
		File newfile=new File(newfilename);
		// An existing target goes through deleteDirectory, which removes it only when it is a
		// directory; that result is ignored, and renameTo alone decides the returned value.
		if(newfile.exists()){//目标已存在时先删除
			deleteDirectory(newfilename);
		}
		return oldfile.renameTo(newfile);
	}
	
	  //删除文件夹或者删除文件夹里面的文件
    public boolean DeleteFolder(String folderPath) {
		// Returns false when nothing exists at the path; otherwise it dispatches on whether the
		// path is a file or a directory.
		boolean flag = false;
		File file = new File(folderPath);
		if (!file.exists())
			return flag;
		if (file.isFile()) { // 表示该文件不是文件夹
			return deleteFile(folderPath);
		} else { // 为文件夹,把文件夹里面的东西都删除才能删除文件夹
			return deleteDirectory(folderPath);
		}
	}
	//从一个路径拷贝文件或者文件夹到另外一个路径
    public void copyFolder(String oldPath, String newPath) {
        try {
            //新建新的文件夹,用来装拷贝的文件
            (new File(newPath)).mkdirs(); 
            //获取旧的文件名
            File oldDir = new File(oldPath);
            // list() returns null when oldPath is not a readable directory; the loop then throws,
            // and the catch below ends the copy.
            String[] files = oldDir.list();
            File temp = null;
            //遍历该文件下面的所有文件
            for (int i = 0; i < files.length; i++) {
                //如果时候已/，则不需要再添加
                if (oldPath.endsWith(File.separator)) {
                    temp = new File(oldPath + files[i]);
                } else {
                    temp = new File(oldPath + File.separator + files[i]);
                }
                //如果是文件，则直接复制，如果是文件夹，则递归
                if (temp.isFile()) {
                    FileInputStream input = new FileInputStream(temp);
                    // Destination files are overwritten, as in copyFile.
                    FileOutputStream output = new FileOutputStream(newPath + "/" +
                            (temp.getName()).toString());
                    byte[] b = new byte[1024 * 5];
                    int len;
                    while ((len = input.read(b)) != -1) {
                        output.write(b, 0, len);
                    }
                    output.flush();
                    output.close();
                    input.close();
                }
                //如果是文件夹，则递归
                if (temp.isDirectory()) {
                    // Recurses with / as the separator; files copied before any exception are
                    // kept, since the catch only prints.
                    copyFolder(oldPath + "/" + files[i], newPath + "/" + files[i]);
                }
            }
        } catch (Exception e) {
            System.out.println("\u590d\u5236\u6574\u4e2a\u6587\u4ef6\u5939\u5185\u5bb9\u64cd\u4f5c\u51fa\u9519");
            e.printStackTrace();
        }
    }
    
}
