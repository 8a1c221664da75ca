package com.nortafen.m2m.data;

/**
 * Constants of the SDK's build, which M2mConstants extends.
 */
public class Constants_BuildGenerated {
}
