/*
 * Holds the query parameters for requesting an upload credential, built through the Lombok
 * builder.
 */
package cn.com.pc.upc.client;

import lombok.Builder;
import lombok.Data;

@Data
@Builder
public class UpcCredentialPutRequest {
    private Long passportId;
    private String clientIp;
    /** 用户昵称 */
    private String nickName;
    /** png jpg等 */
    private String fileExt;
    private String certType;
    private String bizType;
}
