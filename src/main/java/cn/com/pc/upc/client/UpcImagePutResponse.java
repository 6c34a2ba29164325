/*
 * Decoded by Jackson from the image POST; unlike the gravatar response, it has no upc1Url field.
 */
package cn.com.pc.upc.client;

import lombok.Data;

/**
 * UPC图片上传响应数据类
 */
@Data
public class UpcImagePutResponse {
    private Long imageId;
    private String signedUrl;
    private String publicUrl;
}
