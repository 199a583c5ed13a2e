package com.jaltatia.ccs.ppm.core;

/*******************************************************
  This class is used to associate a CM and an extension to
  a user in a PPMWorkTable
  *******************************************************/

public class PPMCMUser {

    private String extension;
    private PPMCMDescriptor cmDesc;

    public PPMCMUser(String ext, PPMCMDescriptor cmd) {
	// Both arguments are copied, so a null ext or cmd throws NullPointerException.
	extension = new String(ext);
	cmDesc = new PPMCMDescriptor(cmd);
    }

    public String getExtension() {
	return extension;
    }

    public PPMCMDescriptor  getCM() {
	return cmDesc;
    }
}
