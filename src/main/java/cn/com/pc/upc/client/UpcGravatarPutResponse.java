/*
 * Holds the JSON result of the gravatar POST call, decoded by Jackson, with getters, setters and
 * equality generated by Lombok.
 */
package cn.com.pc.upc.client;

import lombok.Data;

@Data
public class UpcGravatarPutResponse {
    private Long imageId;
    private String signedUrl;
    private String publicUrl;
    private String upc1Url;
}
