/*
 * Holds the parameters of an image upload request, which Feign sends as URL query parameters.
 */
package cn.com.pc.upc.client;

import java.time.LocalDateTime;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

@Data
@Builder
@AllArgsConstructor(access = AccessLevel.PACKAGE)
public class UpcImagePutRequest {
    private Long passportId;
    private String nickName;
    private String clientIp;
    private String fileExt;
    private String bizType;
    private LocalDateTime expireAt;
    private String watermarkText;
}
