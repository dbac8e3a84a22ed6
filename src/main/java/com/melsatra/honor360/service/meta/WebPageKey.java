/*
 * Names of web pages whose address WebPageManager looks up; each value equals its name, and
 * WebPageManager adds an "_en" suffix for non-Chinese languages and a WEBPAGE_UPDATE_ prefix for
 * update flags.
 */
package com.melsatra.honor360.service.meta;

public interface WebPageKey {

    String about_upload_to_server = "about_upload_to_server";
    String about_daily_recommend = "about_daily_recommend";

    String camera_unconnected = "camera_unconnected";
    String firmware_upgrade = "firmware_upgrade";
    String question_and_help = "question_and_help";
    String service_agreement = "service_agreement";
    String privacy_policy = "privacy_policy";
    String instruction_beginner = "instruction_beginner";
    String instruction_advanced = "instruction_advanced";

}
