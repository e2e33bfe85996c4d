package com.seltelin.webservice.service.net;

public abstract class SiteManagerServiceCallbackHandler{



    
       /**
        * Protected and not final, so subclasses may read or reassign it directly. getClientData
        * returns whatever it holds at that moment. It is null when the no-argument constructor is
        * used.
        */
       protected Object clientData;

    
       /**
        * User can pass in any object that needs to be accessed once the NonBlocking
        * Web service call is finished and appropriate method of this CallBack is called.
        * @param clientData Object mechanism by which the user can pass in user data
        * that will be avilable at the time this callback is called.
        */
       public SiteManagerServiceCallbackHandler(Object clientData){
           // The reference itself is stored, not a copy, so changes made to the object after
           // construction are visible when a callback reads it. Null is accepted and gives the
           // same state as the no-argument constructor.
           this.clientData = clientData;
       }

    
       /**
        * Please use this constructor if you don't want to set any clientData
        */
       public SiteManagerServiceCallbackHandler(){
           // Matches the field's default value, so getClientData returns null until a subclass
           // assigns the field.
           this.clientData = null;
       }

    
       /**
        * May return null, either from the no-argument constructor or from a null argument, so
        * overriding callbacks should check before use.
        */
       public Object getClientData() {
            return clientData;
       }

    
        // No methods generated for meps other than in-out

                 
                           /**
                            * auto generated Axis2 call back method for uploadEvents method
                            * override this method for handling normal response from uploadEvents operation
                            */
                           public void receiveResultuploadEvents(
                                    com.seltelin.webservice.service.net.SiteManagerServiceStub.UploadEventsResponse result
                                        ) {
                           }

                          /**
                           * auto generated Axis2 Error handler
                           * override this method for handling error response from uploadEvents operation
                           */
                            public void receiveErroruploadEvents(java.lang.Exception e) {
                            }
                
                 
                           /**
                            * auto generated Axis2 call back method for removeSite method
                            * override this method for handling normal response from removeSite operation
                            */
                           public void receiveResultremoveSite(
                                    com.seltelin.webservice.service.net.SiteManagerServiceStub.RemoveSiteResponse result
                                        ) {
                           }

                          /**
                           * auto generated Axis2 Error handler
                           * override this method for handling error response from removeSite operation
                           */
                            public void receiveErrorremoveSite(java.lang.Exception e) {
                            }
                
                 
                           /**
                            * auto generated Axis2 call back method for uploadPowerEvents method
                            * override this method for handling normal response from uploadPowerEvents operation
                            */
                           public void receiveResultuploadPowerEvents(
                                    com.seltelin.webservice.service.net.SiteManagerServiceStub.UploadPowerEventsResponse result
                                        ) {
                           }

                          /**
                           * auto generated Axis2 Error handler
                           * override this method for handling error response from uploadPowerEvents operation
                           */
                            public void receiveErroruploadPowerEvents(java.lang.Exception e) {
                            }
                
                 
                           /**
                            * auto generated Axis2 call back method for uploadSystems method
                            * override this method for handling normal response from uploadSystems operation
                            */
                           public void receiveResultuploadSystems(
                                    com.seltelin.webservice.service.net.SiteManagerServiceStub.UploadSystemsResponse result
                                        ) {
                           }

                          /**
                           * auto generated Axis2 Error handler
                           * override this method for handling error response from uploadSystems operation
                           */
                            public void receiveErroruploadSystems(java.lang.Exception e) {
                            }
                
                 
                           /**
                            * auto generated Axis2 call back method for reimageManagedSystem method
                            * override this method for handling normal response from reimageManagedSystem operation
                            */
                           public void receiveResultreimageManagedSystem(
                                    com.seltelin.webservice.service.net.SiteManagerServiceStub.ReimageManagedSystemResponse result
                                        ) {
                           }

                          /**
                           * auto generated Axis2 Error handler
                           * override this method for handling error response from reimageManagedSystem operation
                           */
                            public void receiveErrorreimageManagedSystem(java.lang.Exception e) {
                            }
                
                 
                           /**
                            * auto generated Axis2 call back method for removeManagedSystem method
                            * override this method for handling normal response from removeManagedSystem operation
                            */
                           public void receiveResultremoveManagedSystem(
                                    com.seltelin.webservice.service.net.SiteManagerServiceStub.RemoveManagedSystemResponse result
                                        ) {
                           }

                          /**
                           * auto generated Axis2 Error handler
                           * override this method for handling error response from removeManagedSystem operation
                           */
                            public void receiveErrorremoveManagedSystem(java.lang.Exception e) {
                            }
                
                 
                           /**
                            * auto generated Axis2 call back method for updateSystemData method
                            * override this method for handling normal response from updateSystemData operation
                            */
                           public void receiveResultupdateSystemData(
                                    com.seltelin.webservice.service.net.SiteManagerServiceStub.UpdateSystemDataResponse result
                                        ) {
                           }

                          /**
                           * auto generated Axis2 Error handler
                           * override this method for handling error response from updateSystemData operation
                           */
                            public void receiveErrorupdateSystemData(java.lang.Exception e) {
                            }
                
                 
                           /**
                            * auto generated Axis2 call back method for resync method
                            * override this method for handling normal response from resync operation
                            */
                           public void receiveResultresync(
                                    com.seltelin.webservice.service.net.SiteManagerServiceStub.ResyncResponse result
                                        ) {
                           }

                          /**
                           * auto generated Axis2 Error handler
                           * override this method for handling error response from resync operation
                           */
                            public void receiveErrorresync(java.lang.Exception e) {
                            }
                
                 
                           /**
                            * auto generated Axis2 call back method for register method
                            * override this method for handling normal response from register operation
                            */
                           public void receiveResultregister(
                                    com.seltelin.webservice.service.net.SiteManagerServiceStub.RegisterResponse result
                                        ) {
                           }

                          /**
                           * auto generated Axis2 Error handler
                           * override this method for handling error response from register operation
                           */
                            public void receiveErrorregister(java.lang.Exception e) {
                            }
                
                 
                           /**
                            * auto generated Axis2 call back method for heartBeat method
                            * override this method for handling normal response from heartBeat operation
                            */
                           public void receiveResultheartBeat(
                                    com.seltelin.webservice.service.net.SiteManagerServiceStub.HeartBeatResponse result
                                        ) {
                           }

                          /**
                           * auto generated Axis2 Error handler
                           * override this method for handling error response from heartBeat operation
                           */
                            public void receiveErrorheartBeat(java.lang.Exception e) {
                            }
                


    }
