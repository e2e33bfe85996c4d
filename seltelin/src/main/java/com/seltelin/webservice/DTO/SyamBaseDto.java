/*
 * Empty class with no fields or methods, adding no behaviour.
 */
package com.seltelin.webservice.DTO;

public class SyamBaseDto {
}
