/*
 * Checked exception built only by its implicit no-argument constructor.
 */
package cn.com.pc.upc.client;

public class UpcException extends Exception {
}
