/*
 * Runs one block of code for a set of agents by giving each agent its own Context and stepping
 * those contexts in turn. The manager calls initialize once to build the contexts from the agent
 * set. It then calls useTimeSlice or useSecondaryTimeSlice over and over until finish clears
 * running and sets remove, after which the manager drops the job and marks it removed. Top-level
 * jobs start their contexts in a fresh activation, and child jobs start in their parent context's
 * activation; a reporter job's value is read afterwards through result.
 */
package nLogo.nvm;

import java.util.Enumeration;
import java.util.Hashtable;

import nLogo.agent.Agent;
import nLogo.agent.AgentSet;
import nLogo.command.LogoException;
import nLogo.command.Procedure;

public final class Job{
  public boolean exclusive=false;
  public final Object owner;
  int id;
  boolean topLevel=false;
  boolean running=false;
  /**
   * remove asks the manager to drop the job; removed is set once it has done so, and is what
   * waiting callers poll.
   */
  boolean remove=false;
  boolean removed=false;
  /**
   * Keyed by agent; an entry is deleted when that agent's context is found finished. It is never
   * assigned in this class, and while it is null no such bookkeeping happens.
   */
  public Hashtable lastRunTimes;
  public boolean stopping=false;
  private AgentSet agentset; // cleared once the contexts are built
  private Context[] contexts;
  final Context parentContext;
  private final int address;
  private final Agent myself;
  private final Activation topLevelActivation;
  Object lock;

  /**
   * The lock lets waitFor block on it and be woken by notifyAll when the job is removed, so it has
   * to exist before the job is queued; a second call throws.
   */
  final void makeLock(){
    if(lock!=null)
      throw new IllegalStateException("can't call makeLock() twice on same Job");
    lock=new Object();
  }

  /**
   * Context i belongs to the i-th agent the set enumerates. The set is dropped afterwards, so this
   * can run only once.
   */
  final void initialize(){
    contexts=new Context[agentset.count()];
    int count=0;
    for(final Enumeration e=agentset.elements(); e.hasMoreElements();){
      final Agent agent=(Agent)e.nextElement();
      newAgentJoining(agent,count++);
    }
    running=true;
    agentset=null;
  }

  final void newAgentJoining(Agent agent,int index){
    Context x=new Context(this,agent,address,
                          (parentContext==null)?topLevelActivation:parentContext.activation,
                          myself);
    // Index -1 appends by growing the array by one, so a turtle joining a job with 3 contexts
    // becomes contexts[3]. useTimeSlice caches the length when it starts, so an appended context
    // is first stepped on the next slice.
    if(index==-1){ // must be a forever button
      index=contexts.length;
      Context[] newcontexts=new Context[index+1];
      System.arraycopy(contexts,0,newcontexts,0,index);
      contexts=newcontexts;
    }
    contexts[index]=x;
  }

  final void useTimeSlice()
          throws LogoException{
    // Each unfinished context gets one step per slice, and finished ones are cleared so later
    // slices skip them. The loop stops early once a step has ended the whole job.
    final int n=contexts.length;
    boolean anyContextsStepped=false;
    Context context=null;
    try{
      for(int i=0; i<n && running; i++){
        context=contexts[i];
        if(context!=null){
          if(!context.finished){
            context.step();
            anyContextsStepped=true;
          }
          else{
            contexts[i]=null;

            if(lastRunTimes!=null){
              lastRunTimes.remove(context.agent);
            }
          }
        }
      }
    }catch(LogoException e){
      // Read before finish(), which marks every context finished. A context that was already
      // finished when it threw has had its error reported elsewhere.
      boolean breeding=context.finished;
      finish();
      if(!breeding) // if something else has already taken care of reporting the
          // error, we don't want to do it again.
        context.runtimeError(e);
      throw e;
    }catch(RuntimeException e){
      finish();
      context.runtimeError(e);
      throw e;
    }
    // Every remaining slot was null or finished, so the job ends itself.
    if(running && !anyContextsStepped) // no context can run any more
      finish();
  }

  public final void runExclusive()
          throws LogoException{
    exclusive=true;
    Agent[] agents=agentset.toArray();
    Context context=new Context(this,null,0,null,myself);
    for(int i=0; i<agents.length; i++){
      context.agent=agents[i];
      context.activation=parentContext.activation;
      context.ip=address;
      context.finished=false;
      context.runExclusive();
    }
  }

  // marks every context finished; the contexts themselves are left in place
  final void finish(){
    running=false;
    remove=true;
    // Releases a parent context that was waiting on this child job.
    if(parentContext!=null)
      parentContext.waiting=false;
    final int n=contexts.length;
    for(int i=0; i<n; i++){
      final Context context=contexts[i];
      if(context!=null)
        context.finished=true;
    }
  }

  /**
   * Unlike useTimeSlice, this steps every non-null context without checking finished or clearing
   * slots, and it never ends the job on its own; only an error or an outside finish stops it.
   */
  final void useSecondaryTimeSlice()
          throws LogoException{
    final int n=contexts.length;
    Context cx=null;
    try{
      for(int i=0; i<n && running; i++){
        cx=contexts[i];
        if(cx!=null)
          cx.step();
      }
    }catch(LogoException e){
      finish();
      cx.runtimeError(e);
      throw e;
    }catch(RuntimeException e){
      finish();
      cx.runtimeError(e);
      throw e;
    }
  }

  final void stopping(){
    this.stopping=true;
    final int n=contexts.length;
    // Flagging stops as soon as the job is no longer running.
    for(int i=0; i<n && running; i++){
      final Context x=contexts[i];
      if(x!=null)
        x.stopping=true;
    }
  }

  /**
   * Valid only for a job built by the top-level constructor with a reporter procedure; with any
   * other job the cast or the null activation fails.
   */
  final Object result(){
    return((ReporterActivation)topLevelActivation).result;
  }

  /**
   * Example: job 4 with no owner that has finished reads "Job number: 4 not running removable".
   */
  public final String toString(){
    String results="Job number: "+id;
    if(owner!=null){
      results+=" owner: {"+owner+"}";
    }
    if(!running)
      results+=" not ";
    results+="running";
    if(remove)
      results+=" removable";
    return results;
  }

  /**
   * Child job: its contexts begin in the parent context's activation and carry myself, and it has
   * no top-level activation.
   */
  Job(Object owner,AgentSet agentset,int address,
      Context parentContext,Agent myself){
    this.owner=owner;
    this.agentset=agentset;
    this.address=address;
    this.parentContext=parentContext;
    this.myself=myself;
    topLevelActivation=null;
  }

  /**
   * Top-level job: all contexts share one new activation for the procedure. When procedure.type is
   * 2 that activation is a ReporterActivation, so a result can be read back.
   */
  Job(Object owner,AgentSet agentset,Procedure procedure,int address){
    this.owner=owner;
    this.agentset=agentset;
    this.address=address;
    parentContext=null;
    myself=null;
    topLevel=true;
    topLevelActivation=
            (procedure.type==2) // reporter procedure
                    ?new ReporterActivation(procedure,null,0)
                    :new Activation(procedure,null,0);
  }

}
