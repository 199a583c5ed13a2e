/*
 * Holds process-wide shared state for websocket and client work: two lazily built executors, the
 * thread factories that name their threads, and a counter for client identifiers. The client pool
 * size starts at 16 and may be replaced once, from the client.threadpool.size property, when the
 * class loads. Each getter builds its pool under its own lock on first use. It also builds a fresh
 * pool whenever the previous one has been shut down, so a caller may shut a pool down and later
 * ask for it again.
 */
package com.jaltatia.ccs.core;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 *  Resources to be shared by the websocket connection managers and clients
 */
public final class CommonResources
{
   private static int                      clientThreadPoolSize   = 16;
   /**
    * Starts at zero, and getNextClientId increments before returning, so the first identifier
    * handed out is 1.
    */
   private static AtomicLong               clientIdentifiers      = new AtomicLong();
   private static ExecutorService          webSocketExecPool      = null;
   private static ScheduledExecutorService clientExecutorService  = null;
   /**
    * The factories are static and outlive any pool, so thread numbering carries on across a
    * shut-down and rebuilt pool instead of restarting at zero.
    */
   private static NamedThreadFactory       wsThreadFactory        = new NamedThreadFactory("ccs-websocket");
   private static NamedThreadFactory       clientThreadFactory    = new NamedThreadFactory("ccs-client");
   
   static Object                           poolLock               = new Object();
   static Object                           wsPoolLock             = new Object();
   static Logger                           log                    = Logger.getLogger(CommonResources.class);

   /**
    * Runs once when the class loads; a value that Integer.valueOf cannot parse, such as "sixteen",
    * is logged and the default of 16 is kept.
    */
   static
   {
      final String threadpoolSizePropValue = Client.props.getProperty("client.threadpool.size");
      if (threadpoolSizePropValue != null)
      {
         try
         {
            final Integer threadpoolSize = Integer.valueOf(threadpoolSizePropValue);
            log.trace("<clinit>", "default threadpool size ", clientThreadPoolSize, ", property file threadpool size ", threadpoolSize);
            clientThreadPoolSize = threadpoolSize;
         }
         catch (Exception e)
         {
            log.error("<clinit>", e);
         }
      }
   }
   
   /**
    * @return The shared threadpool for creating websockets for connections. 
    */
   static ExecutorService getWsSharedThreadPool()
   {
      synchronized (CommonResources.wsPoolLock)
      {
         if ((CommonResources.webSocketExecPool == null) || (CommonResources.webSocketExecPool.isShutdown()))
         {
            // A cached pool has no fixed size: it creates threads as tasks arrive and reuses idle
            // ones.
            CommonResources.webSocketExecPool = Executors.newCachedThreadPool(CommonResources.wsThreadFactory);
         }
      }
      return CommonResources.webSocketExecPool;
   }

   /**
    *  Obtain the shared threadpool to be used by the clients
    *  
    *  @return The shared threadpool
    */
   static ScheduledExecutorService getClientExecutorService()
   {
      synchronized (CommonResources.poolLock)
      {
         if ((CommonResources.clientExecutorService == null) || (CommonResources.clientExecutorService.isShutdown()))
         {
            // Uses whatever size the static initializer settled on, so changing the property after
            // the class has loaded has no effect.
            CommonResources.clientExecutorService = Executors.newScheduledThreadPool(CommonResources.clientThreadPoolSize,
                  CommonResources.clientThreadFactory);
         }
      }
      return CommonResources.clientExecutorService;
   }

   /**
    * Returns the current Client Threadpool Name 
    * @return the Current Thread Pool Name
    */
   static String getClientThreadPoolName()
   {
      return CommonResources.clientThreadFactory.poolName;
   }  
   
   /**
    *  @return next sequential client identifier
    */
   static long getNextClientId()
   {
      return clientIdentifiers.incrementAndGet();
   }

   static class NamedThreadFactory implements ThreadFactory
   {
      String       poolName;
      AtomicInteger threadNumber = new AtomicInteger();

      public NamedThreadFactory(String poolName)
      {
         this.poolName = poolName;
      }

      @Override
      public Thread newThread(Runnable r)
      {
         // Numbering starts at 0, so the first websocket thread is named ccs-websocket-pool-0 and
         // the next ccs-websocket-pool-1.
         return new Thread(r, this.poolName + "-pool-" + this.threadNumber.getAndIncrement());
      }
   }
}
