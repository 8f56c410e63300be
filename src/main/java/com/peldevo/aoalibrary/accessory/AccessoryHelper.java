/*
 * Manages one Android Open Accessory link. It finds the first attached accessory, asks for
 * permission, opens its file descriptor and exposes input and output streams over it. The
 * constructor registers an AccessoryStateReceiver for permission, USB state, attach, detach and
 * battery broadcasts, and creates an AccessoryTimerHandler. onResume posts message 0 to that
 * handler after 300 ms. processState moves the state field from Init or WaitingConn to Connected,
 * or from WaitingDiscon to Disconnected. A successful openAccessory starts an AccessoryReader
 * thread. Listeners are held through weak references and are told about ready-to-open and
 * disconnect events. Writes share writeLock and are skipped unless UsbStatus equals USB_CONNECTED.
 */
package com.peldevo.aoalibrary.accessory;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbAccessory;
import android.hardware.usb.UsbManager;
import android.os.Build;
import android.os.ParcelFileDescriptor;

import aoa.usb.AccessoryReader;
import aoa.usb.AccessoryStateReceiver;
import aoa.usb.AccessoryTimerHandler;

import com.peldevo.aoalibrary.log.Logger;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

public class AccessoryHelper {
   public static Logger logger;

   /**
    * Set once a permission request has been sent, so processState does not ask again. onResume
    * sets or clears it according to whether it asked itself.
    */
   public boolean permissionRequested = false;
   /**
    * True only after processState finds an accessory that already has permission. It is cleared at
    * the start of every processState run and read under the instance lock by isReadyOpenAoa.
    */
   public boolean readyToOpen = false;
   public final Context context;
   public UsbManager usbManager;
   public UsbAccessory accessory;
   public PendingIntent permissionIntent;
   /**
    * Weak references let a listener be collected while still registered. Notification loops skip
    * entries whose referent is gone.
    */
   public ArrayList<WeakReference<AccessoryListener>> listeners = new ArrayList<>(0);
   public ParcelFileDescriptor accessoryDescriptor;
   public FileInputStream inputStream = null;
   public FileOutputStream outputStream;
   public final byte[] readBuffer = new byte[4096];
   public boolean connected = false;
   /**
    * The state values: processState moves Init or WaitingConn to Connected, and WaitingDiscon to
    * Disconnected unless pendingOpen is set. onResume moves Disconnected back to Init.
    */
   public static final int AccessoryInit = 0;
   public static final int AccessoryWaitingConn = 1;
   public static final int AccessoryConnected = 2;
   public static final int AccessoryWaitingDiscon = 3;
   public static final int AccessoryDisconnected = 4 ;
   /**
    * volatile so that a change made on one thread, such as the handler or the receiver, is seen on
    * the others without locking.
    */
   public volatile int state = AccessoryInit;
   public volatile  boolean pendingOpen = false;
   public final boolean autoOpen;

   /**
    * Has no initializer, so it starts at 0, distinct from USB_DISCONNECT's 1. UsbStatus is static,
    * so the connected flag that writeData checks is shared by every instance.
    */
   public static int USB_CONNECTED;
   public static int USB_DISCONNECT = 1;
   public static int UsbStatus = USB_DISCONNECT;

   public final AccessoryTimerHandler handler;


   public static AccessoryHelper instance;

   /**
    * Static, so writes from any thread or instance never interleave on the output stream.
    */
   public static final Object writeLock=new Object();

   public AccessoryHelper(Context context, boolean autoOpen) {
      // The application context is kept so that the registered receiver and the singleton are not
      // tied to an activity's lifetime. The static logger is replaced each time an instance is
      // built.
      this.context =  context.getApplicationContext();
      logger = new Logger(Logger.LOG_TYPE_ALL, "AccessoryHelper","normallogger");
      this.autoOpen = autoOpen;
      IntentFilter e = new IntentFilter("com.android.example.USB_PERMISSION");
      e.addAction("android.hardware.usb.action.USB_STATE");
      e.addAction("android.hardware.usb.action.USB_ACCESSORY_DETACHED");
      e.addAction("android.hardware.usb.action.USB_ACCESSORY_ATTACHED");
      e.addAction("android.intent.action.BATTERY_CHANGED");
      AccessoryStateReceiver aoaReceiver = new AccessoryStateReceiver(this);
      // The three-argument registerReceiver taking flags exists from O onward; older releases fall
      // back to the two-argument form.
      if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
         this.context.registerReceiver(aoaReceiver, e, Context.RECEIVER_NOT_EXPORTED);
      } else {
         this.context.registerReceiver(aoaReceiver, e);
      }
      handler = new AccessoryTimerHandler(this);
      state = AccessoryInit;
   }

   /**
    * Double-checked creation of the single instance. Once it exists, the context and autoOpen
    * passed by later calls are ignored.
    */
   public static AccessoryHelper getInstance(Context context, boolean autoOpen) {
      if(instance == null) {
         synchronized(AccessoryHelper.class) {
            if(instance == null) {
               instance = new AccessoryHelper(context, autoOpen);
            }
         }
      }

      return instance;
   }



   public void DestroyAccessory() {
      // Marking the link disconnected first makes writeData stop writing before the streams are
      // closed.
      UsbStatus = USB_DISCONNECT;
      try {
         // Listeners hear onDisconnect only if a descriptor was open, and they hear it before the
         // descriptor closes. Each close sits in its own try, so one failure does not skip the
         // later steps.
         if (this.accessoryDescriptor != null) {
            Iterator iterator = this.listeners.iterator();

            while(iterator.hasNext()) {
               WeakReference ref = (WeakReference)iterator.next();
               AccessoryListener l = ref != null ? (AccessoryListener)ref.get() : null;
               if(l != null) {
                  l.onDisconnect();
               }
            }
            this.accessoryDescriptor.close();
            this.accessoryDescriptor = null;
            logger.e("Accessory Disconnect!!!");
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

      if (this.inputStream != null) {
         try {
            this.inputStream.close();
         } catch (IOException e) {
            e.printStackTrace();
         }
         this.inputStream = null;
      }

      if (this.outputStream != null) {
         try {
            this.outputStream.close();
            logger.e("***** ActivityPlayer onPause! *********** 2  ******** ");
         } catch (Exception e) {
            logger.e("***** ActivityPlayer onPause! ******************* 2 " + e.toString());
            e.printStackTrace();
         }

         this.outputStream = null;
      }

      this.connected = false;
   }

   /**
    * Registration is by identity: adding the same object twice keeps one entry. A null list is
    * recreated before the add.
    */
   public synchronized void addListener(AccessoryListener listener) {
      WeakReference refr;
      if(this.listeners == null) {
         this.listeners = new ArrayList<>();
      } else {
         Iterator e = this.listeners.iterator();

         while(e.hasNext()) {
            refr = (WeakReference)e.next();
            if(refr != null && refr.get() != null && refr.get() == listener) {
               return;
            }
         }
      }

      this.listeners.add(new WeakReference(listener));
   }

   public int getAccesoryStateMonitored() {
      return state;
   }

   public  synchronized boolean isReadyOpenAoa() {
      return readyToOpen;
   }


   /**
    * Holds the instance lock and then the class lock for the whole pass, so two passes never
    * overlap and the order of lock taking stays the same.
    */
   public static void processState(AccessoryHelper h) {

      WeakReference refl;

      synchronized (h){
         h.readyToOpen = false;
         synchronized (AccessoryHelper.class){
            if(h.state == AccessoryInit || h.state == AccessoryWaitingConn) {

               // Already connected, for example after an earlier openAccessory; only the state is
               // corrected and no device query is made.
               if(h.connected) {
                  h.state = AccessoryConnected;
                  return;
               }
               h.usbManager = (UsbManager) h.context.getSystemService (Context.USB_SERVICE);
               if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S){
                  // From Android 12 (S) on, a PendingIntent must declare its mutability, so
                  // FLAG_IMMUTABLE is passed there; older releases pass no flags.
                  h.permissionIntent = PendingIntent.getBroadcast (h.context, 0, new Intent("com.android.example.USB_PERMISSION"), PendingIntent.FLAG_IMMUTABLE);
               }else {
                  h.permissionIntent = PendingIntent.getBroadcast (h.context, 0, new Intent("com.android.example.USB_PERMISSION"), 0);
               }

               UsbAccessory[] accessoryList = h.usbManager.getAccessoryList();
               if (accessoryList!= null && accessoryList.length != 0) {
                  logger.e("Accessory Found!!!");
                  // Only the first accessory in the list is ever used.
                  h.accessory = accessoryList[0];
                  if(h.usbManager.hasPermission(h.accessory)) {
                     logger.e("Ready Open Accessory !!");
                     h.readyToOpen = true;
                     // With autoOpen the accessory is opened at once. Otherwise listeners get
                     // onReadyToOpenConnect and must open it themselves, while readyToOpen stays
                     // true until the next pass.
                     if(h.autoOpen) {
                        h.openAccessory();
                     } else {
                        Iterator iterator = h.listeners.iterator();
                        while(iterator.hasNext()) {
                           refl = (WeakReference)iterator.next();
                           AccessoryListener l = refl != null ? (AccessoryListener)refl.get() : null;
                           if(l != null) {
                              l.onReadyToOpenConnect();
                           }
                        }
                     }
                  } else {
                     logger.e("No perssimion !!");
                     // Permission is requested once; another request needs permissionRequested
                     // cleared, which onResume does when the accessory is absent or already
                     // permitted.
                     if(!h.permissionRequested) {
                        h.permissionRequested = true;
                        h.usbManager.requestPermission(h.accessory, h.permissionIntent);
                     }
                  }
               } else {
                  // No accessory is attached, so any open link is torn down; the state itself is
                  // left as it was.
                  h.DestroyAccessory();
               }
            } else {
               if (h.state == AccessoryWaitingDiscon){
                  logger.e("AccessoryWaitingDiscon");
                  UsbStatus = USB_DISCONNECT;
                  // This branch closes the streams before notifying listeners and closing the
                  // descriptor, the reverse of the order used in DestroyAccessory.
                  if (h.inputStream != null) {
                     try {
                        h.inputStream.close();
                     } catch (IOException e) {
                        e.printStackTrace();
                     }
                     h.inputStream = null;
                  }

                  if (h.outputStream != null) {
                     try {
                        h.outputStream.close();
                     } catch (Exception e) {
                        e.printStackTrace();
                     }
                     h.outputStream = null;
                  }
                  try {
                     if (h.accessoryDescriptor != null){
                        Iterator iterator = h.listeners.iterator();
                        while(iterator.hasNext()) {
                           refl = (WeakReference)iterator.next();
                           AccessoryListener l = refl != null ? (AccessoryListener)refl.get() : null;
                           if(l != null) {
                              l.onDisconnect();
                           }
                        }
                        h.accessoryDescriptor.close();
                        h.accessoryDescriptor = null;
                        logger.e("Accessory Disconnect!!!");
                     }
                  }catch (Exception e){
                     e.printStackTrace();
                  }
                  h.connected = false;
                  // When pendingOpen is set the state stays WaitingDiscon, so the next pass runs
                  // this teardown branch again instead of reporting Disconnected.
                  if(!h.pendingOpen) {
                     h.state = AccessoryDisconnected;
                     logger.e("AccessoryDisconnected");
                  }
               }
            }
         }
      }
   }

   public void onDestroy() {
      // Cancels the pending message 0 before teardown, so the handler does not run again on a
      // closed link.
      this.handler.removeMessages(0);
      this.DestroyAccessory();
   }

   public void onPause() {
      this.handler.removeMessages(0);
   }

   public void onResume() {
      // Requests permission for the first attached accessory if it lacks it, and records whether a
      // request was sent.
      UsbManager aoaManager = (UsbManager)this.context.getSystemService("usb");
      PendingIntent permissionIntent=null;
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
         permissionIntent = PendingIntent.getBroadcast(this.context, 0, new Intent("com.android.example.USB_PERMISSION"), PendingIntent.FLAG_IMMUTABLE);
      }else{
         permissionIntent = PendingIntent.getBroadcast(this.context, 0, new Intent("com.android.example.USB_PERMISSION"), 0);
      }
      UsbAccessory[] accessories = aoaManager.getAccessoryList();
      if(accessories != null && accessories.length != 0) {
         if(!aoaManager.hasPermission(accessories[0])) {
            this.permissionRequested = true;
            aoaManager.requestPermission(accessories[0], permissionIntent);
         } else {
            this.permissionRequested = false;
         }
      } else {
         this.permissionRequested = false;
      }

      // Removing first leaves at most one pending message 0; the new one fires 300 ms later.
      this.handler.removeMessages(0);
      this.handler.sendMessageDelayed(this.handler.obtainMessage(0), 300L);
      // Resetting Disconnected to Init lets processState search for an accessory again.
      if(this.state == AccessoryDisconnected) {
         this.state = AccessoryInit;
      }

   }

   /**
    * Relies on usbManager and accessory having been set by processState. It returns true only
    * after the descriptor opens and the first write succeeds.
    */
   public boolean openAccessory() {
      logger.e("Open Accessory !!");

      try {
         this.accessoryDescriptor = this.usbManager.openAccessory(this.accessory);
      } catch (Exception e) {
         logger.e("Open Accessory fail : " + this.accessory);
         e.printStackTrace();

      }
      if(this.accessoryDescriptor != null) {
         try {
            FileDescriptor e = this.accessoryDescriptor.getFileDescriptor();
            this.inputStream = new FileInputStream(e);
            this.outputStream = new FileOutputStream(e);
            // Writes only the first byte, a zero, of the three-byte array as the first message
            // after opening.
            byte[] handshake = new byte[3];
            handshake[0] = 0;
            this.outputStream.write(handshake, 0, 1);
         } catch (Exception e) {
            e.printStackTrace();
            // Failure during setup: DestroyAccessory notifies listeners and closes the descriptor,
            // and WaitingConn lets a later processState pass try again.
            this.DestroyAccessory();
            this.state = AccessoryWaitingConn;
            if (this.inputStream != null) {
               try {
                  this.inputStream.close();
               } catch (IOException closeError) {
                  closeError.printStackTrace();
               }

               this.inputStream = null;
            }

            if (this.outputStream != null) {
               try {
                  this.outputStream.close();
               } catch (Exception closeError) {
                  closeError.printStackTrace();
               }

               this.outputStream = null;
            }

            return false;
         }
         // UsbStatus is set before the reader thread starts, so writeData already accepts data
         // when reading begins; state becomes Connected last.
         UsbStatus = USB_CONNECTED;
         this.connected = true;
         (new Thread(new AccessoryReader(this))).start();
         this.state = AccessoryConnected;
         return true;
      } else {
         logger.e("Open Accessory  mFileDescriptor == NULL  !!");
         this.DestroyAccessory();
         this.state = AccessoryWaitingConn;
         return false;
      }
   }

   /**
    * Removes the first entry that matches, and every cleared entry met before it.
    */
   public synchronized void removeListener(AccessoryListener listener) {
      if(this.listeners != null) {
         for (Iterator e = this.listeners.iterator();e.hasNext();){
            WeakReference ref = (WeakReference)e.next();
            if(ref == null || ref.get() == null) {
               e.remove();
            } else if(ref.get() == listener) {
               e.remove();
               break;
            }
         }
      }

   }


   /**
    * Writes size bytes from offset start. Nothing is written while UsbStatus is not connected or
    * the stream is null. Write errors are printed and swallowed, so the caller gets no failure
    * signal.
    */
   public void writeData(byte[] data, int start, int size) {
      try{
         if (USB_CONNECTED == UsbStatus){
            synchronized (writeLock) {
               if (this.outputStream == null)
                  return;
               this.outputStream.write(data, start, size);
            }
         }
      }catch (Exception e){
         e.printStackTrace();
      }
   }

   public void writeData(byte[] data) {
      try{
         if (USB_CONNECTED == UsbStatus){
            synchronized (writeLock) {
               if (this.outputStream == null)
                  return;
               // pad to a multiple of 4 bytes
               if (data.length % 4 != 0){
                  byte[] newdata = new byte[data.length + (4 - data.length%4)];
                  Arrays.fill(newdata,(byte) 0);
                  System.arraycopy(data,0,newdata,0,data.length);

                  data = newdata;
               }
               this.outputStream.write(data);
            }
         }
      }catch (Exception e){
         e.printStackTrace();
      }
   }

   public void CloseAccessory() {
   }

}
