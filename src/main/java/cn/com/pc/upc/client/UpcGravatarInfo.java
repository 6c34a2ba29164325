/*
 * Holds the decoded avatar lookup reply, filled by Jackson through its setters.
 */
package cn.com.pc.upc.client;

import lombok.Data;

@Data
public class UpcGravatarInfo {
    private Long passportId;
    private Long imageId;
    private String publicUrl;
}
