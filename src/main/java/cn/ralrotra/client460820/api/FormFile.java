package cn.ralrotra.client460820.api;

/**
 * One file part of a multipart/form-data upload.
 */
public class FormFile {
	public String FieldName;
	public String FileName;
	public byte[] Data;
	public String ContentType;

	public FormFile(String fieldName, String fileName, byte[] data, String contentType) {
		FieldName = fieldName;
		FileName = fileName;
		Data = data;
		ContentType = contentType;
	}
}
