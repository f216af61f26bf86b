/*
 * File helpers that create, test, delete, rename, list, read, write and copy files, mostly
 * reporting failure as null or false instead of throwing. readFile and writeFile first check the
 * external storage state, while the Raw variants skip that check. getAbsolutePath, isFile and
 * reNameFile are instance methods, while the rest are static.
 */
package com.pelvofen.placetime.Utils;

import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.InterruptedIOException;
import java.io.PrintWriter;
import java.nio.BufferOverflowException;
import java.nio.BufferUnderflowException;

public class Utils {
	
	/**
	 * Creates missing parent directories as well. The result of mkdirs is ignored, so the returned
	 * File may still not exist.
	 */
	public static File makeDirectory(String paramPath) {
		File localFile = new File(paramPath);
		if (!localFile.exists()) {
			localFile.mkdirs();
		}
		return localFile;
	}
	
	/**
	 * Returns null when paramFile is not a directory or creation throws IOException. An already
	 * existing file is returned untouched.
	 */
	public static File makeFile(File paramFile, String paramString) {
		File localFile = null;
		if (paramFile.isDirectory()) {
			// The path comes from paramString alone, so paramFile is only checked for being a
			// directory and is not used as a parent.
			localFile = new File(paramString);
			if (!localFile.exists()) {
				try {
					localFile.createNewFile();
				} catch (IOException localIOException) {
					return null;
				}
			}
		}
		return localFile;
	}

	public String getAbsolutePath(File paramFile) {
		return paramFile.getAbsolutePath();
	}

	public static boolean deleteFile(File paramFile) {
		boolean result = false;
		if ((paramFile != null) && (paramFile.exists())) {
			// The return value of delete is ignored, so true means only that the file existed
			// beforehand.
			paramFile.delete();
			result = true;
		}
		return result;
	}

	public boolean isFile(File paramFile) {
		return (paramFile != null)
				&& (paramFile.exists())
				&& (paramFile.isFile());
	}

	public static boolean isDirectory(File paramFile) {
		return (paramFile != null) && (paramFile.isDirectory());
	}

	public static boolean isFileExist(File paramFile) {
		return (paramFile != null) && (paramFile.exists());
	}

	public boolean reNameFile(File paramFile1, File paramFile2) {
		return ((paramFile1 != null) && (paramFile1
				.exists())) ? paramFile1.renameTo(paramFile2) : false;
	}

	/**
	 * Returns null for a null or missing file. For a non-directory, File.list also returns null.
	 */
	public static String[] getList(File paramFile) {
		return ((paramFile != null) && (paramFile.exists())) ? paramFile
				.list() : null;
	}
	


	/**
	 * Writes only to an existing file, and only while external storage reports "mounted".
	 */
	public static boolean writeFile(File paramFile, String paramString) {
		boolean result = false;
		String str = Environment.getExternalStorageState();
		if (("mounted".equals(str)) && (paramFile != null)	&& (paramFile.exists()) && (paramString != null)) {
			try {
				// PrintWriter(File) truncates the file first, and a FileNotFoundException thrown
				// here falls into the IOException branch and returns false.
				PrintWriter writer = new PrintWriter(paramFile);
				try {
					writer.write(paramString);
					writer.close();
				} catch (Exception localException) {
					localException.printStackTrace();
				}
				// Set even if the write or close inside the inner try failed, since that exception
				// is only printed.
				result = true;

			} catch (BufferOverflowException localBufferOverflowException) {
			} catch (BufferUnderflowException localBufferUnderflowException) {

			} catch (IOException localIOException) {
				return result;
			} catch (Exception e) {
			}
		}
		return result;
	} 
	
	/**
	 * Reading is allowed when storage is mounted read-write or read-only. A missing file, an empty
	 * file or an I/O error gives null.
	 */
	public static String readFile(File paramFile) throws InterruptedIOException {
		String readString = null;
		String storageState = Environment.getExternalStorageState();
		if ((("mounted_ro".equals(storageState)) || ("mounted"
				.equals(storageState)))
				&& (paramFile != null) && (paramFile.exists())) {
			try {
				FileInputStream localFileInputStream1 = new FileInputStream(
						paramFile);
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(localFileInputStream1));
				// stays null until the first line is read
				String joined = null;
				for (;;) {
					String line = reader.readLine();
					if (line == null)
						break;
					// Line breaks are dropped, so "ab\ncd\n" becomes "abcd".
					joined = (joined == null) ? line : joined + line;
				}
				localFileInputStream1.close();
				if (joined != null) {
					readString = joined;
					// Only the ends are trimmed. A file of just whitespace gives "" rather than
					// null.
					readString = readString.trim();
				}
			} catch (BufferOverflowException localBufferOverflowException) {

			} catch (BufferUnderflowException localBufferUnderflowException) {

			} catch (InterruptedIOException localInterruptedIOException) {
				return readString;

			} catch (IOException localIOException) {
				return readString;
			} catch (Exception e) {
			}
		}
		return readString;
	}

	
	
	/**
	 * Same as writeFile, but without the external storage check.
	 */
	public static boolean writeRawFile(File paramFile, String paramString) {
		boolean result = false;
		if ( (paramFile != null)
				&& (paramFile.exists()) && (paramString != null)) {
			try {
				PrintWriter localPrintWriter = new PrintWriter(paramFile);
				try {
					localPrintWriter.write(paramString);
					localPrintWriter.close();
				} catch (Exception localException) {
					localException.printStackTrace();
				}
				result = true;
			} catch (BufferOverflowException localBufferOverflowException) {

			} catch (BufferUnderflowException localBufferUnderflowException) {

			} catch (IOException localIOException) {
				return result;
			} catch (Exception e) {
			}
		}
		return result;
	}

	/**
	 * Same as readFile, but without the external storage check.
	 */
	public static String readRawFile(File paramFile)
			throws InterruptedIOException {
		String readString = null;

		if ( (paramFile != null)  && (paramFile.exists())) {
			try {
				FileInputStream localFileInputStream1 = new FileInputStream(
						paramFile);
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(localFileInputStream1));
				// lines are joined with no separator, as in readFile
				String joined = null;
				for (;;) {
					String line = reader.readLine();
					if (line == null)
						break;
					joined = (joined == null) ? line : joined + line;
				}
				localFileInputStream1.close();
				if (joined != null) {
					readString = joined.trim();
				}
			} catch (BufferOverflowException localBufferOverflowException) {

			} catch (BufferUnderflowException localBufferUnderflowException) {

			} catch (InterruptedIOException localInterruptedIOException) {
				return readString;

			} catch (IOException localIOException) {
				return readString;
			} catch (Exception e) {
			}
		}
		return readString;
	}
	

	/**
	 * paramString is the destination path. FileOutputStream creates it or overwrites it, and its
	 * parent directory must already exist.
	 */
	public static boolean copyFile(File paramFile, String paramString) {

		boolean result = false;
		if (paramFile != null)
			try {
				if (paramFile.exists()) {
					FileInputStream localFileInputStream = new FileInputStream(
							paramFile);
					FileOutputStream localFileOutputStream = new FileOutputStream(
							paramString);
					byte[] buffer = new byte[1024];
					for (;;) {
						// Only the count actually read is written, so a 2500-byte file is copied
						// as 1024, 1024 and 452.
						int read = localFileInputStream.read(buffer, 0, 1024);
						if (read == -1)
							break;
						localFileOutputStream.write(buffer, 0, read);
					}
					localFileOutputStream.close();
					localFileInputStream.close();
					// Reached only after both streams close. Any exception before this is printed
					// and leaves false.
					result = true;
				}
			} catch (Exception localException) {
				localException.printStackTrace();
			}
		return result;
	}
}
