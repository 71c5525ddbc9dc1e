/* Stand-in for the ID verification SDK's file upload reply. */
package com.lorritor.module;

public class SendFileResponse {
    public String filename;
}
