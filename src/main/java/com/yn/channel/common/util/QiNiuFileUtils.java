/*
 * Uploads files to Qiniu cloud storage and returns their public URL. Spring sets the four static
 * settings through the @Value setters when it creates this component. The static upload methods
 * then lazily build one shared Auth and UploadManager, so the bean must be created before any
 * upload. Each upload stores the file under a random UUID name that keeps the original extension.
 */
package com.yn.channel.common.util;

import com.qiniu.common.QiniuException;
import com.qiniu.common.Zone;
import com.qiniu.http.Response;
import com.qiniu.storage.Configuration;
import com.qiniu.storage.UploadManager;
import com.qiniu.util.Auth;

import java.io.IOException;
import java.util.UUID;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;
import org.springframework.web.multipart.MultipartFile;

/**
 * Description: 文件保存
 *
 */
@Component
public class QiNiuFileUtils {

	private static String accessKey;

	public static String secretKey;

	private static String bucketName;

	private static String domain;


	@Value("${file.qiniu.accessKey}")
	public void setAccessKey(String accessKey) {
		QiNiuFileUtils.accessKey = accessKey;
	}


	@Value("${file.qiniu.secretKey}")
	public void setSecretKey(String secretKey) {
		QiNiuFileUtils.secretKey = secretKey;
	}


	@Value("${file.qiniu.bucketName}")
	public void setBucketName(String bucketName) {
		QiNiuFileUtils.bucketName = bucketName;
	}


	@Value("${file.qiniu.domain}")
	public void setDomain(String domain) {
		QiNiuFileUtils.domain = domain;
	}

	private static Auth auth = null;

	private static UploadManager uploadManager = null;

	public static void main(String args[]) {
		new QiNiuFileUtils();
		upload("/Users/demo/Downloads/logo1.png");
	}

	/**
	 * A fresh upload token is made for the bucket on each upload.
	 */
	private static String getUpToken() {
		return getAuth().uploadToken(bucketName);
	}

	/**
	 * Created on first use from the keys held at that moment, then reused.
	 */
	private static Auth getAuth() {
		if (auth == null) {
			auth = Auth.create(accessKey, secretKey);
		}
		return auth;
	}

	private static UploadManager getUploadManager() {
		if (uploadManager == null) {
			// autoZone lets the SDK pick the storage region for the bucket.
			Zone z = Zone.autoZone();
			Configuration c = new Configuration(z);
			uploadManager = new UploadManager(c);
		}
		return uploadManager;

	}

	/**
	 * The original name must contain a dot; its suffix from the last dot is kept, so "a.b.png"
	 * becomes a UUID plus ".png". Upload failures are printed and rethrown as RuntimeException.
	 * The result is the domain joined directly to the stored name, so the domain setting must
	 * supply any trailing slash.
	 */
	public static String upload(MultipartFile file) {
		String fileName = file.getOriginalFilename();
		fileName = UUID.randomUUID().toString()
				+ fileName.substring(fileName.lastIndexOf("."), fileName.length());
		try {
			Response res = getUploadManager().put(file.getBytes(), fileName, getUpToken());
			System.out.println(res.bodyString());
			System.out.println(res.getInfo());
		} catch (QiniuException e) {
			Response r = e.response;
			System.out.println(r.toString());
			try {
				System.out.println(r.bodyString());
			} catch (QiniuException e1) {
			}
			throw new RuntimeException(e);
		} catch (IOException e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
		return domain + fileName;
	}

	/**
	 * Same flow as the multipart upload, except the SDK reads the file from a local path.
	 */
	public static String upload(String serverFilePath) {

		String fileName = UUID.randomUUID().toString()
				+ serverFilePath.substring(serverFilePath.lastIndexOf("."), serverFilePath.length());
		try {
			Response res = getUploadManager().put(serverFilePath, fileName, getUpToken());
			System.out.println(res.bodyString());
			System.out.println(res.getInfo());
		} catch (QiniuException e) {
			Response r = e.response;
			System.out.println(r.toString());
			try {
				System.out.println(r.bodyString());
			} catch (QiniuException e1) {

			}
			throw new RuntimeException(e);
		}
		return domain + fileName;
	}

}
