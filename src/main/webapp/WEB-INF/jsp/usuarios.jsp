<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="s" uri="/struts-tags" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>SGD - Usuarios</title></head>
<body>
<h1>Usuarios</h1>
<p><s:a action="AdminOpciones">Menú</s:a> | <s:a action="Inicio">Desconectar</s:a></p>
<s:actionmessage/>
<s:fielderror/>
<s:form action="Usuarios_listaCribada">
	Rol: <s:select name="rolesBusqueda" list="{'Administrador','Contribuidor','Consumidor'}" headerKey="" headerValue=""/>
	Buscar: <s:textfield name="nombreBusqueda"/>
	<button type="submit" name="selectAccion" value="Buscar">Buscar</button>
</s:form>
<table border="1">
	<tr><th>Usuario</th><th>Nombre</th><th>Apellidos</th><th>Rol</th><th>Inactivo</th><th>Alta</th><th>Modificación</th><th>Baja</th></tr>
	<s:iterator value="usuarios">
	<tr>
		<td><s:a action="Usuarios_editUsuario"><s:param name="selectUsuario" value="usrAutenticacionId"/><s:property value="usrAutenticacionId"/></s:a></td>
		<td><s:property value="usrNombre"/></td>
		<td><s:property value="usrApellidos"/></td>
		<td><s:property value="usrRol"/></td>
		<td><s:if test="usrEstado">Sí</s:if><s:else>No</s:else></td>
		<td><s:date name="usrFechaAlta" format="dd MMMM yyyy"/></td>
		<td><s:date name="usrFechaModif" format="dd MMMM yyyy"/></td>
		<td><s:date name="usrFechaBaja" format="dd MMMM yyyy"/></td>
	</tr>
	</s:iterator>
</table>
<h2>Usuario</h2>
<s:form action="Usuarios_opcionFormulario">
	<s:hidden name="usuario.usrAutenticacionId"/>
	<s:hidden name="usuario.usrFechaAlta"/>
	<s:hidden name="usuario.usrFechaModif"/>
	<s:hidden name="usuario.usrFechaBaja"/>
	<p>Usuario: <s:property value="usuario.usrAutenticacionId"/></p>
	<p>Nombre: <s:textfield name="usuario.usrNombre"/></p>
	<p>Apellidos: <s:textfield name="usuario.usrApellidos"/></p>
	<p>Contraseña: <s:password name="usuario.usrContrasena" showPassword="true"/></p>
	<p>Rol: <s:select name="usuario.usrRol" list="{'Administrador','Contribuidor','Consumidor'}" headerKey="" headerValue=""/></p>
	<p>Inactivo: <s:checkbox name="usuario.usrEstado" submitUnchecked="true"/></p>
	<button type="submit" name="selectAccion" value="Alta">Alta</button>
	<button type="submit" name="selectAccion" value="Modificacion">Modificación</button>
	<button type="submit" name="selectAccion" value="Baja" formaction="Usuarios_opcionFormularioBaja.action">Baja</button>
	<button type="submit" name="selectAccion" value="Limpiar" formaction="Usuarios_opcionFormularioLimpiar.action">Limpiar</button>
</s:form>
</body>
</html>
