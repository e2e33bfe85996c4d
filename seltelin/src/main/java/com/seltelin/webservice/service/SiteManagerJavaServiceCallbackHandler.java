package com.seltelin.webservice.service;

/**
 *  SiteManagerJavaServiceCallbackHandler Callback class, Users can extend this class and implement
 *  their own receiveResult and receiveError methods.
 */
public abstract class SiteManagerJavaServiceCallbackHandler{



    /**
     * Every receiveResult and receiveError method in this class has an empty body, so a subclass
     * overrides only the operations it calls, and responses or errors for the others are dropped.
     * clientData is kept as given and returned by getClientData.
     */
    protected Object clientData;

    /**
    * User can pass in any object that needs to be accessed once the NonBlocking
    * Web service call is finished and appropriate method of this CallBack is called.
    * @param clientData Object mechanism by which the user can pass in user data
    * that will be avilable at the time this callback is called.
    */
    public SiteManagerJavaServiceCallbackHandler(Object clientData){
        this.clientData = clientData;
    }

    /**
    * Please use this constructor if you don't want to set any clientData
    */
    public SiteManagerJavaServiceCallbackHandler(){
        // With this constructor, getClientData returns null.
        this.clientData = null;
    }

    /**
     * Get the client data
     */

     public Object getClientData() {
        return clientData;
     }

        
       /**
        * Call back method for testSiteManagerConnection method
        * override this method for handling normal response from testSiteManagerConnection operation
        */
       public  void receiveResulttestSiteManagerConnection(
                com.seltelin.webservice.service.SiteManagerJavaServiceStub.TestSiteManagerConnectionResponse result
                    ){}

       /**
        * Error handler
        * override this method for handling error response from testSiteManagerConnection operation
        */
        public  void receiveErrortestSiteManagerConnection(java.lang.Exception e) {}
                
       /**
        * Call back method for updateSystemData method
        * override this method for handling normal response from updateSystemData operation
        */
       public  void receiveResultupdateSystemData(
                com.seltelin.webservice.service.SiteManagerJavaServiceStub.UpdateSystemDataResponse result
                    ){}

       /**
        * Error handler
        * override this method for handling error response from updateSystemData operation
        */
        public  void receiveErrorupdateSystemData(java.lang.Exception e) {}
                
       /**
        * Call back method for registerSyam method
        * override this method for handling normal response from registerSyam operation
        */
       public  void receiveResultregisterSyam(
                com.seltelin.webservice.service.SiteManagerJavaServiceStub.RegisterSyamResponse result
                    ){}

       /**
        * Error handler
        * override this method for handling error response from registerSyam operation
        */
        public  void receiveErrorregisterSyam(java.lang.Exception e) {}
                
       /**
        * Call back method for heartbeat method
        * override this method for handling normal response from heartbeat operation
        */
       public  void receiveResultheartbeat(
                com.seltelin.webservice.service.SiteManagerJavaServiceStub.HeartbeatResponse result
                    ){}

       /**
        * Error handler
        * override this method for handling error response from heartbeat operation
        */
        public  void receiveErrorheartbeat(java.lang.Exception e) {}
                
       /**
        * Call back method for initialSystemUpload method
        * override this method for handling normal response from initialSystemUpload operation
        */
       public  void receiveResultinitialSystemUpload(
                com.seltelin.webservice.service.SiteManagerJavaServiceStub.InitialSystemUploadResponse result
                    ){}

       /**
        * Error handler
        * override this method for handling error response from initialSystemUpload operation
        */
        public  void receiveErrorinitialSystemUpload(java.lang.Exception e) {}
                


}
