/*
 * Runs every job on one background thread. Its loop gives each running primary job one time slice
 * per pass, and, when asked and once enough time has passed, one pass over the secondary jobs.
 * Callers on other threads queue jobs through add, which initializes and numbers them and wakes
 * the loop, and they stop jobs by calling finish on them. The loop later nulls out each job whose
 * remove flag is set, marks it removed and notifies its lock. Waiting callers poll removed every
 * 50 ms and raise the secondary flag on each round.
 */
package nLogo.nvm;

import java.util.Enumeration;

import nLogo.agent.AgentSet;
import nLogo.agent.Turtle;
import nLogo.command.LogoException;
import nLogo.util.Exceptions;
import nLogo.util.FastVector;
import nLogo.window.Engine;

public final class JobManager extends Thread{
  /**
   * Milliseconds: the longest idle wait on the new-jobs condition, and twice the base gap between
   * secondary passes.
   */
  public static final int
          PERIODIC_UPDATE_DELAY=350;
  /**
   * Read on every pass of run. At 0 or below, primary time slices are skipped entirely; below 100,
   * a busy-wait follows each slice; at 100 and above, jobs run at full speed.
   */
  public volatile double speed=100.0;

  // Thread.yield() is skipped on Mac OS X
  private static final boolean yieldIsBuggy=
          (System.getProperty("os.name").equals("Mac OS X"));

  /**
   * Both lists hold null slots between a removal and the compact at the end of that pass, which is
   * why finishJobs, waitForJobs and stoppingJobs skip nulls.
   */
  private FastVector primaryJobs=new FastVector();
  private FastVector secondaryJobs=new FastVector();
  /**
   * Duration of the last secondary pass in ms; it is added to the gap required before the next
   * pass.
   */
  private long lastSecondaryRunDuration=0;
          /**
           * Top-level jobs whose owner is a turtle forever button, kept so that a newly created
           * turtle can be added to each of them.
           */
          final private FastVector turtleForeverButtonJobs=new FastVector();
  final private Object newJobsCondition=new Object();
  private Engine nle=null;
  private boolean isTimeToRunSecondaryJobs=false;
  private int jobnumber=0;
  private long lastSecondaryRun=0;
  /**
   * Busy-loop count after each time slice, falling to 0 at speed 100. At speed 50 it is 105/55 − 1
   * ≈ 0.909, squared ≈ 0.826, times 100000 ≈ 82,645. At speed 0 it is (21 − 1)² × 100000 =
   * 40,000,000.
   */
  private final double speedDelay(){
    return(100000*
            nLogo.util.StrictMath.pow(
                    (105.0/
                            (speed+5)-1.0)
                    ,2));
  }

  public final void nle(Engine nle){
    this.nle=nle;
  }

  /**
   * Only raises a flag. run clears it after every check, whether or not a secondary pass actually
   * ran, so it must be raised again for the next pass.
   */
  public final void timeToRunSecondaryJobs(){
    isTimeToRunSecondaryJobs=true;
  }

  public final boolean anyPrimaryJobs(){
    synchronized(primaryJobs){
      return !primaryJobs.isEmpty();
    }
  }

  /**
   * With wait, the lock is made before queueing so the run loop can notify it on removal, and the
   * call then blocks until the job is removed or the manager thread dies. Errors, including a
   * repeated makeLock, go to Exceptions.handle.
   */
  public final void addJob(Job job,boolean wait){
    try{
      if(wait){
        job.makeLock();
        add(job,primaryJobs);
        waitFor(job);
      }
      else
        add(job,primaryJobs);
    }catch(RuntimeException error){
      Exceptions.handle(error);
    }
  }

  /**
   * Blocks like addJob with wait and then returns the reporter's value; it returns null if
   * anything along the way threw.
   */
  public final Object addReporterJobAndWait(Job job){
    try{
      job.makeLock();
      add(job,primaryJobs);
      waitFor(job);
      return job.result();
    }catch(RuntimeException error){
      Exceptions.handle(error);
    }
    return null;
  }

  public final void addJob(Job job){
    try{
      add(job,primaryJobs);
    }catch(RuntimeException error){
      Exceptions.handle(error);
    }
  }

  /**
   * An owner with no agent set of its own runs over the whole set for its agent class, starting at
   * address 0.
   */
  public final void addJob(JobOwner owner){
    try{
      AgentSet agentset=owner.agents();
      if(agentset==null)
        agentset=nle.world.agentClassToAgentSet(owner.agentClass());
      Job job=new Job(owner,agentset,owner.procedure(),0);
      add(job,primaryJobs);
    }catch(RuntimeException error){
      Exceptions.handle(error);
    }
  }

  public final void addSecondaryJob(final JobOwner owner){
    try{
      if(owner==null)
        return;
      synchronized(secondaryJobs){
        final Enumeration e=secondaryJobs.elements();
        while(e.hasMoreElements()){
          final Job x=(Job)e.nextElement();
          // if owner already present, no point
          // in adding it again
          if(x!=null && (x.owner==owner) && !x.remove)
            return;
        }
        // The duplicate check and the add both happen while secondaryJobs is held, so a second
        // call for the same owner can't slip in between them.
        AgentSet as=owner.agents();
        if(as==null)
          as=nle.world.agentClassToAgentSet(owner.agentClass());
        add(new Job(owner,as,owner.procedure(),0),secondaryJobs);
      }
    }catch(RuntimeException ex){
      Exceptions.handle(ex);
    }
  }

  /**
   * Contexts are built and running is set before the job is appended. Ids rise from 0 in queue
   * order across both lists, and the notify wakes run if it is idling with no primary jobs.
   */
  private final void add(Job job,FastVector jobs){
    synchronized(jobs){
      job.initialize();
      job.id=jobnumber++;
      jobs.addElement(job);
      if(isTurtleForeverButtonJob(job))
        turtleForeverButtonJobs.addElement(job);
    }
    synchronized(newJobsCondition){
      newJobsCondition.notifyAll();
    }
  }

  /**
   * Each turtle forever button job gets a new context for the turtle, appended after its existing
   * ones.
   */
  public final void joinForeverButtons(Turtle t){
    synchronized(turtleForeverButtonJobs){
      for(Enumeration e=turtleForeverButtonJobs.elements(); e.hasMoreElements();){
        final Job job=(Job)e.nextElement();
        job.newAgentJoining(t,-1);
      }
    }
  }

  public final void waitForFinishedJobs(){
    waitForFinishedJobs(null);
  }

  /**
   * Context.halting is on only while the finish and the wait run, and it is cleared even if
   * waiting throws. A null owner halts and waits for all primary jobs.
   */
  public final void waitForFinishedJobs(JobOwner owner){
    Context.haltingOwner=owner;
    Context.halting=true;
    try{
      finishJobs(primaryJobs,owner);
      waitForJobs(primaryJobs,owner);
    }finally{
      Context.halting=false;
    }
  }

  public final void finishSecondaryJobs(final JobOwner owner){
    finishJobs(secondaryJobs,owner);
    // Let's clean up right away (instead of continuing to check if it's
    //  time every few ms).
    lastSecondaryRun=0;
    timeToRunSecondaryJobs();
  }

  public final void
  waitForFinishedSecondaryJobs(){
    finishJobs(secondaryJobs,null);
    // Let's clean up right away (instead of continuing to check if it's
    //  time every few ms).
    lastSecondaryRun=0;
    timeToRunSecondaryJobs();
    waitForJobs(secondaryJobs,null);
  }
  public final void stoppingJobs(JobOwner owner){
    stoppingJobs(primaryJobs,owner);
  }

  /**
   * Wakes at least every 50 ms to recheck removed, with or without a lock. Each round raises the
   * secondary flag, so secondary passes keep happening while callers wait.
   */
  private final void waitFor(Job job){
    for(;;){
      // if the Job MGR has been killed, we can't make progress waiting for the job
      if(job.removed || !isAlive())
        break;
      timeToRunSecondaryJobs();
      if(job.lock==null){
        // without a lock on the job, the only thing we
        // can do is sleep so we don't spinwait
        try{
          Thread.currentThread();
          Thread.sleep(50);
        }catch(InterruptedException e){
          Exceptions.ignore(e);
        }
      }
      else
        try{
          synchronized(job.lock){
            job.lock.wait(50);
          }
        }catch(InterruptedException e){
          Exceptions.ignore(e);
        }
    }
  }

  /**
   * Marks each job with the given owner finished, or every job when owner is null; the jobs are
   * actually removed later, in run.
   */
  private final void finishJobs(FastVector jobs,JobOwner owner){
    synchronized(jobs){
      final Enumeration e=jobs.elements();
      while(e.hasMoreElements()){
        final Job job=(Job)e.nextElement();
        if(job!=null)
          if(owner==null || job.owner==owner)
            job.finish();
      }
    }
  }

  private final void waitForJobs(FastVector jobs,JobOwner owner){
    // the run method removes each job once its remove flag is set
    for(;;){
      if(!isAlive())
        break;
      // Takes the first matching job still listed and waits for it. The scan repeats until no
      // match is left, so matching jobs added in the meantime are waited on too.
      Job job=null;
      synchronized(jobs){
        final Enumeration e=jobs.elements();
        while(e.hasMoreElements()){
          Job x=(Job)e.nextElement();
          if(x!=null)
            if(owner==null || x.owner==owner){
              job=x;
              break;
            }
        }
      }
      if(job==null)
        break;
      waitFor(job);
    }
  }

  /**
   * Sets the stopping flags on matching jobs and their contexts without finishing them.
   */
  private final void stoppingJobs(FastVector jobs,JobOwner owner){
    synchronized(jobs){
      final Enumeration e=jobs.elements();
      while(e.hasMoreElements()){
        final Job job=(Job)e.nextElement();
        if(job!=null)
          if(owner==null || job.owner==owner)
            job.stopping();
      }
    }
  }

  public final void run(){
    long start;
    try{
      while(!isInterrupted()){
        // size() is re-read on each iteration, so jobs appended during a pass run in that same
        // pass.
        for(int i=0; i<primaryJobs.size(); i++){
          final Job job=(Job)primaryJobs.elementAt(i);
          if(job.running){
            if(speed>0)
              try{
                job.useTimeSlice();
                // speedDelay() is recomputed on every loop test, so a speed change takes effect
                // partway through a delay.
                if(speed<100)
                  for(int delay=0; delay<speedDelay(); delay++);
              }catch(LogoException e){
                // When an error occurs, stop
                // all of the same type of
                // job.
                if(job.owner instanceof JobOwner){
                  finishJobs(primaryJobs,(JobOwner)job.owner);
                }
              }catch(RuntimeException e){
                // When an error occurs, stop
                // all of the same type of
                // job.
                if(job.owner instanceof JobOwner){
                  finishJobs(primaryJobs,(JobOwner)job.owner);
                }
              }
            // Runs after every running job, even at speed 0 when no slice was taken.
            nle.updateDisplay(false);
            if(!yieldIsBuggy)
              Thread.yield();
          }
          else if(job.remove){
            nle.updateDisplay(false);
            // Nulled rather than removed so that index i stays valid for the rest of this pass;
            // compact below closes the gaps.
            primaryJobs.setElementToNullAt(i);
            if(isTurtleForeverButtonJob(job))
              synchronized(turtleForeverButtonJobs){
                turtleForeverButtonJobs.removeElement(job);
              }
            // Set before the notify so a woken waiter sees removed and returns.
            job.removed=true;
            if(job.lock!=null)
              synchronized(job.lock){
                job.lock.notifyAll();
              }
            // Only top-level jobs report their owner as finished.
            if(job.topLevel && job.owner instanceof JobOwner)
              nle.ownerFinished((JobOwner)job.owner);
          }
        }
        primaryJobs.compact();
        if(isTimeToRunSecondaryJobs){
          start=System.currentTimeMillis();
          // Example: if the last pass took 20 ms, a new pass runs only when more than 175 + 20 =
          // 195 ms have passed since the last pass ended.
          if(start-lastSecondaryRun>
                  (PERIODIC_UPDATE_DELAY/2)+
                          lastSecondaryRunDuration){
            for(int n=0; n<secondaryJobs.size(); n++){
              final Job job=
                      (Job)secondaryJobs.elementAt(n);
              if(job.running){
                try{
                  job.useSecondaryTimeSlice();
                }catch(LogoException e){
                  // When an error occurs, stop
                  // all of the same type of
                  // job.
                  if(job.owner instanceof JobOwner){
                    finishJobs(secondaryJobs,
                            (JobOwner)job.owner);
                  }
                }catch(RuntimeException e){
                  // When an error occurs, stop
                  // all of the same type of
                  // job.
                  if(job.owner instanceof JobOwner){
                    finishJobs(secondaryJobs,
                            (JobOwner)job.owner);
                  }
                }
                if(!yieldIsBuggy)
                  Thread.yield();
              }
              else if(job.remove){
                secondaryJobs.setElementToNullAt(n);
                job.removed=true;
                if(job.lock!=null)
                  synchronized(job.lock){
                    job.lock.notifyAll();
                  }
                if(job.topLevel && job.owner instanceof JobOwner)
                  nle.ownerFinished((JobOwner)job.owner);
              }
            }
            lastSecondaryRun=System.currentTimeMillis();
            lastSecondaryRunDuration=lastSecondaryRun-start;
            secondaryJobs.compact();
          }
          isTimeToRunSecondaryJobs=false;
        }
        if(primaryJobs.size()==0) // sleep while there are no jobs, rather than spinwaiting
          synchronized(newJobsCondition){
            // Waits at most 350 ms, or less if add notifies; an interrupt here ends the thread.
            newJobsCondition.wait(PERIODIC_UPDATE_DELAY);
          }
      }
    }catch(InterruptedException e){
      Exceptions.ignore(e);
    }catch(RuntimeException ex){
      Exceptions.handle(ex);
    }
  }

  /**
   * add uses this to register a job for joinForeverButtons, and the primary removal step uses it
   * to unregister the job.
   */
  private final boolean isTurtleForeverButtonJob(Job job){
    return job.topLevel
            && job.owner instanceof JobOwner
            && ((JobOwner)job.owner).isTurtleForeverButton();
  }

  private final void sleep(int delay){
    try{
      Thread.sleep(delay);
    }catch(InterruptedException e){
      Exceptions.ignore(e);
    }
  }

  /**
   * Only names the thread. nle must be set before any job runs, because run calls it after each
   * slice.
   */
  public JobManager(){
    super("JobManager");
  }

}
