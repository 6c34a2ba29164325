package cn.com.pc.upc.client;

import lombok.Data;

/**
 * 证件照信息: a credential has no public URL, so it is read through a signed URL.
 */
@Data
public class UpcCredentialGetResponse {
    private Long imageId;
    private String signedUrl;
}
