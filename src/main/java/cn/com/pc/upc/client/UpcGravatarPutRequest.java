/*
 * Holds the query parameters for an avatar upload request, sent through
 * UpcClient.createGravatarPut.
 */
package cn.com.pc.upc.client;

import lombok.Builder;
import lombok.Data;

@Data
@Builder
public class UpcGravatarPutRequest {
    private Long passportId;
    private String clientIp;
    private String fileExt;
    private String nickName;
    @Deprecated
    private String commonSessionId;
}
